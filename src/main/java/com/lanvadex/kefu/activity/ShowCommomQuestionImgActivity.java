/*
 * Shows one drawable resource, passed by id in the img extra, under a common-questions header.
 */
package com.lanvadex.kefu.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;

/**
 * 常见问题图解：显示 img 指定的图片资源（如开通国际漫游、打开数据漫游开关的步骤图）
 */
public class ShowCommomQuestionImgActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.showcommomquestionimg, null);
		setContentView(view);
		CommonView.headView(this, view, "常见问题");
		int img = getIntent().getIntExtra("img", 0);
		// 0 is the default when the extra is absent, and in that case the layout's own image
		// stays.
		if (img != 0) {
			((ImageView) findViewById(R.id.iv_question_img)).setImageResource(img);
		}
	}
}
