package com.bridetra.platform.constant;

/**
 * The screens the container can host.
 */
public enum ViewType {
	VT_DeskToolsActView,
	VT_DeskToolsGiftsView,
	VT_DeskToolsMessageView
}
