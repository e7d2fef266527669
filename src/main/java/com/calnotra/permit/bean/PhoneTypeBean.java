/*
 * A phone type pair, code and message, that can be shown in a picker and serialized; Jackson skips
 * unknown JSON fields when reading it.
 */
package com.calnotra.permit.bean;

import com.contrarywind.interfaces.IPickerViewData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneTypeBean implements IPickerViewData, Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneType;
    private String typeMsg;

    public PhoneTypeBean(String phoneType, String typeMsg) {
        this.phoneType = phoneType;
        this.typeMsg = typeMsg;
    }

    public String getPhoneType() {
        return phoneType;
    }

    /**
     * The picker wheel shows typeMsg, while PhoneTypePicker writes phoneType into its text view on
     * selection.
     */
    @Override
    public String getPickerViewText() {
        return typeMsg;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }
}
