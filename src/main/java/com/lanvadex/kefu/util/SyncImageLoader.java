package com.lanvadex.kefu.util;

/**
 * 图片加载器（与 ServerNetAsyncImageLoader 同一实现）
 */
public class SyncImageLoader extends ServerNetAsyncImageLoader {
}
