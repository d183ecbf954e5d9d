/*
 * Adds a document id to WSResult; being an int, it reads 0 when unset.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

public class DiagSoftDocResult extends WSResult {
	private int docId;

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}
}
