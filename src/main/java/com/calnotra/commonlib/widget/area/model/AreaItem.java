/*
 * Plain data for one area row. The type chooses the row layout in AreaAdapter, and name, code and
 * image URL feed the label and flag icon. The English name and initial are stored for other
 * callers. Fields are set only through the constructor.
 */
package com.calnotra.commonlib.widget.area.model;

public class AreaItem {

    /**
     * TYPE_HOT marks the row holding the nested hot list, and TYPE_AREA marks a single area row.
     */
    public static final int TYPE_HOT = 2;
    public static final int TYPE_AREA = 0;


    private int type;

    private String name;
    private String code;
    private String nameEn;
    private String imageUrl;
    private String initial;


    public AreaItem() {
    }

    /**
     * The group argument is stored as initial, and the argument order differs from the field
     * order.
     */
    public AreaItem(int type, String name, String nameEn, String group, String code, String image) {
        this.type = type;
        this.name = name;
        this.nameEn = nameEn;
        this.initial = group;
        this.code = code;
        this.imageUrl = image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getInitial() {
        return initial;
    }

}
