/*
 * Holds one option row for OptionDialog: the label shown on the button and the runnable handed to
 * that button's click listener. Both fields can be replaced after construction.
 */
package com.valnomex.wl.global.option;

public class OptionData
{
    private String title;
    private Runnable actionRun;

    //==================================================//

    public OptionData(String title, Runnable actionRun)
    {
        this.title = title;
        this.actionRun = actionRun;
    }

    //==================================================//

    public Runnable getActionRun()
    {
        return actionRun;
    }

    public String getTitle()
    {
        return title;
    }

    public void setActionRun(Runnable actionRun)
    {
        this.actionRun = actionRun;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
