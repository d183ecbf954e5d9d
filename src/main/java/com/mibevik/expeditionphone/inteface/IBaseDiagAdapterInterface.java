package com.mibevik.expeditionphone.inteface;

import java.util.HashMap;
import java.util.List;

/** The car grid adapter of a product flavour. */
public interface IBaseDiagAdapterInterface {
	/** Shows carList from now on. */
	void refresh(List<HashMap<String, Object>> carList);
}
