package com.ixvoro.android.transportboss.view.model;

/**
 * One question and answer pair with an open flag.
 */
public class QuestItemBean {
    public String problem;
    public String answer;
    public boolean isOpen;
}
