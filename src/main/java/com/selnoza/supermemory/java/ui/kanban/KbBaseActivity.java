/*
 * Abstract kanban-screen base that adds no members to BaseActivity.
 */
package com.selnoza.supermemory.java.ui.kanban;

import com.selnoza.supermemory.java.common.BaseActivity;

public abstract class KbBaseActivity extends BaseActivity { }
