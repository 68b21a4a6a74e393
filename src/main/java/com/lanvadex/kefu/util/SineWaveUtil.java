/*
 * Drives a SineWave view from a background thread. initSinaWave scales the view's amplitude and
 * records the scale factors. startSineWave then steps an index through 0..359 every 15 ms, pushing
 * amplitude, frequency and shifted phase into the view, plus a rising height on the first pass.
 * The shared fields iSave, isFirst and isOnStart let a later start resume where the last loop
 * stopped, and let stopSineWave end the loop at its next check. initSinaWave must run first,
 * because the loop reads sw and scale.
 */
package com.lanvadex.kefu.util;

import com.lanvadex.kefu.view.SineWave;

public class SineWaveUtil {

    private SineWave sw;
    private int iSave;
    private float amplifierNum;//振幅
    private float frequencyNum;//频率
    private float phaseNum;//相位
    private float scale;//缩放系数
    private float scaleAmp;//缩放系数（振幅）

    private boolean isOnStart = true;
    private boolean isFirst = true;
    private int count = 0;

    /**
     * Added to the view's phase on every step, which makes the wave travel.
     */
    private float phaseChange = 4;  //相位偏移量

    public float getAmplifierNum() {
        return amplifierNum;
    }

    public void setAmplifierNum(float amplifier) {
        this.amplifierNum = amplifier;
    }

    public float getFrequencyNum() {
        return frequencyNum;
    }

    public void setFrequencyNum(float frequency) {
        this.frequencyNum = frequency;
    }

    public float getPhaseNum() {
        return phaseNum;
    }

    public void setPhaseNum(float phase) {
        this.phaseNum = phase;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScaleAmp() {
		return scaleAmp;
	}

	public void setScaleAmp(float scaleAmp) {
		this.scaleAmp = scaleAmp;
	}

	/**
     * 初始化部分水波参数
     *
     * @param sw
     * @param viewHeight     视图高度
     * @param windowsWidth   窗体宽度
     */
    public void initSinaWave(SineWave sw, float viewHeight, float windowsWidth) {
        ULog.d("chenggs", "初始化水波参数");
        sw.setAmplifier(20);//初始化振幅
        amplifierNum = sw.GetAmplifier();
        frequencyNum = sw.GetFrequency();
        phaseNum =  sw.GetPhase();
        // Maps the 0..359 step count onto the view height. For a 720-pixel view, scale is 2, so
        // step 180 at percent 0.5 gives a height of 180.
        scale = viewHeight/360f;    //缩放系数
        // The amplitude is multiplied by height/width; for example, 20 at 360/720 becomes 10.
        scaleAmp = viewHeight/windowsWidth;   //缩放系数(振幅)
        this.sw = sw;
        this.sw.setAmplifier(scaleAmp*this.sw.getAmplifier());
    }

    /**
     * 开始自然波动画
     *
     */
    public void startSineWave(final Double percent){
        ULog.d("chenggs", "phaseChange:"+phaseChange);
        if (!isOnStart) {
            isOnStart = true;
        }
        new Thread(new Runnable(){
            public void run() {
                int Height;
                for (int i = iSave; i < 360; i++) {
                    Height = (int) (i * percent * scale);
                    // At step 359 the index resets to 0, and the loop's increment resumes it at 1.
                    // The first-pass flag clears, and since count returns to 1 on each wrap, every
                    // wrap lowers the amplitude by 2*scaleAmp. Once the amplitude reaches 0, the
                    // loop stops.
                    if(i==359){
                        count++;
                        isFirst=false;
                        i = 0;
                        phaseNum=0;
                        if(count==1){
                            count=0;
                            // 每轮减小振幅，减到0时停止
                            float temp = sw.getAmplifier()-2*scaleAmp;
                            ULog.d("-------------------", temp+"");
                            if(temp<=0){
                                sw.setAmplifier(0);
                                isOnStart = false;
                            }else{
                                sw.setAmplifier(temp);
                            }
                        }
                    }else{
                        phaseNum = sw.GetPhase();
                    }
                    amplifierNum = sw.GetAmplifier();
                    frequencyNum = sw.GetFrequency();
                    // During the first pass the height grows with i. After that, only a percent
                    // below 1 keeps the animation going; otherwise the loop stops after this step.
                    if(isFirst){
                        iSave = i;
                        sw.Set(amplifierNum, frequencyNum, phaseNum+phaseChange, Height);
                    }else{
                        if(percent<1){
                            iSave = i;
                            sw.Set(amplifierNum, frequencyNum, phaseNum+phaseChange);
                        }else{
                            isOnStart = false;
                        }
                    }
                    try {
                        Thread.sleep(15);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The flag is checked after the sleep, so a stop takes effect within about one
                    // 15 ms step.
                    if (!isOnStart){
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * 停止水波动画
     */
    public void stopSineWave(){
        // Only the flag changes here; the running thread exits at its next check.
        if (isOnStart) {
            isOnStart = false;
        }
    }
}
