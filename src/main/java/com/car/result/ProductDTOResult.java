/*
 * A service result holding a list of product records, null until set and replaced whole by the
 * setter.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.ProductDTO;

public class ProductDTOResult extends WSResult {
	private List<ProductDTO> productDTOs;

	public List<ProductDTO> getProductDTOs() {
		return productDTOs;
	}

	public void setProductDTOs(List<ProductDTO> productDTOs) {
		this.productDTOs = productDTOs;
	}
}
