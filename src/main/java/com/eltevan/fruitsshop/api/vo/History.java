/*
 * Empty Serializable base type that the value classes extend so they can go into a Bundle.
 */
package com.eltevan.fruitsshop.api.vo;

import java.io.Serializable;

// 数据项的基类，可放入Bundle传递
public class History implements Serializable {

	private static final long serialVersionUID = 1L;
}
