// Stands in for Android-PickerView's IPickerViewData: the text an item shows in the wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
