package com.lanvadex.kefu.listener;

public class SynthetizeInSilenceUtil {
}
