package com.bridetra.platform.constant;

/**
 * What a screen asks its container for, and what the container answers. ET_LoginSucess means
 * the requested page has loaded.
 */
public enum EventType {
	ET_LoadActivityData,
	ET_LoadGiftsData,
	ET_LoginSucess,
	ET_LoadFailedByNetwork,
	ET_LoadFailedByNeedLogin,
	ET_LoadFailedByTimeOut,
	ET_LoadFailedByOther
}
