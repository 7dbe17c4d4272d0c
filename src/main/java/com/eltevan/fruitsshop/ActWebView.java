package com.eltevan.fruitsshop;

/**
 * 推送、马仔介绍等打开的网页, 与 ActWeb 相同
 */
public class ActWebView extends ActWeb {
}
