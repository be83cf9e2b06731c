/*
 * Holds the fields of one entry in a named collection, and CollectionRecord adds the factories and
 * JSON conversion. Unset strings stay null and unset ints stay 0, which is also what fromJsonArray
 * leaves for keys that are missing.
 */
package com.dalrator.sdk.tools.collection;

public abstract class CollectionItem {
	/**
	 * It can be filled from JSON but has no getter, so toJsonArray never sends it back.
	 */
	private String timestamp;
	private String collection;
	private int collectionIndex;
	private String label;
	private String operation;
	private int status;
	private String type;
	private String value;

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getCollection() {
		return this.collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public int getCollectionIndex() {
		return this.collectionIndex;
	}

	public void setCollectionIndex(int collectionIndex) {
		this.collectionIndex = collectionIndex;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOperation() {
		return this.operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
