/*
 * Declares screen-building steps and factories an implementing activity supplies, so callers get
 * the car-grid adapter and the software-info intent without knowing the concrete screen.
 */
package com.mibevik.expeditionphone.inteface;

import android.content.Intent;

import com.mibevik.adapter.BaseDiagAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Factories and hooks shared by the main screen and the download centre; the AutoLaunch
 * subclasses override them.
 */
public interface IMainActivityInterface {
	void mainView();

	void checkIfFirstCome();

	void initPopupWindow();

	void initToastPopupWindow();

	BaseDiagAdapter createBaseDiagAdapter(List<HashMap<String, Object>> carList);

	Intent createSoftInfoIntent();
}
