/*
 * Contract for child views that can be shown and hidden on request.
 */
package com.selrovio.leju.view;

/**
 * 针对子视图定制的行为接口
 */
public abstract interface ViewBaseAction {
	public abstract void show();
	public abstract void hide();
}
