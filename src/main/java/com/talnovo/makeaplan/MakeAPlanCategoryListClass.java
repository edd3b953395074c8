/*
 * Holds one category label, set in the constructor and read back through its getter.
 */
package com.talnovo.makeaplan;

public class MakeAPlanCategoryListClass {

	private String CategoryTextView;

	public MakeAPlanCategoryListClass(String CategoryTextView) {
		super();
		this.CategoryTextView = CategoryTextView;
	}

	public String getCategoryTextView() {
		return CategoryTextView;
	}
}
