/*
 * Holds an attribute number as a string and a checkbox flag, which is false until setCheckbox
 * changes it.
 */
package com.garvobex.Bean;

public class AttributeItem {

    private String attributeNo;
    private boolean checkbox;

    public String getAttributeNo() {
        return attributeNo;
    }

    public void setAttributeNo(String attributeNo) {
        this.attributeNo = attributeNo;
    }

    public boolean isCheckbox() {
        return checkbox;
    }

    public void setCheckbox(boolean checkbox) {
        this.checkbox = checkbox;
    }
}
