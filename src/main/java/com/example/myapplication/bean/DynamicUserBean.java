/*
 * Holds an AuthorBean plus a code, a tag id and four boolean flags, each read and written through
 * a plain getter and setter with no derived values. The booleans start false and the references
 * start null until set.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class DynamicUserBean extends BaseBean
{
    private boolean isMyPersonal;
    private AuthorBean authorBean;
    /**
     * setBlock writes this field and isBlock reads it; setMyPersonal and isMyPersonal pair the
     * same way for isMyPersonal, and setFrom with isFrom for from.
     */
    private boolean isBlock;
    private String code;
    private boolean from;
    private boolean showDraftView;
    private String tagId;

    public AuthorBean getAuthorBean()
    {
        return authorBean;
    }

    public String getCode()
    {
        return code;
    }

    public String getTagId()
    {
        return tagId;
    }

    public boolean isBlock()
    {
        return isBlock;
    }

    public boolean isFrom()
    {
        return from;
    }

    public boolean isMyPersonal()
    {
        return isMyPersonal;
    }

    public boolean isShowDraftView()
    {
        return showDraftView;
    }

    public void setAuthorBean(AuthorBean authorBean)
    {
        this.authorBean = authorBean;
    }

    public void setBlock(boolean block)
    {
        isBlock = block;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setFrom(boolean from)
    {
        this.from = from;
    }

    public void setMyPersonal(boolean myPersonal)
    {
        isMyPersonal = myPersonal;
    }

    public void setShowDraftView(boolean showDraftView)
    {
        this.showDraftView = showDraftView;
    }

    public void setTagId(String tagId)
    {
        this.tagId = tagId;
    }
}
