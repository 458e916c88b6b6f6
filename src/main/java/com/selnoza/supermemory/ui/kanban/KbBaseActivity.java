/*
 * Abstract base for kanban activities that adds nothing to BaseActivity.
 */
package com.selnoza.supermemory.ui.kanban;

import com.selnoza.supermemory.common.BaseActivity;

public abstract class KbBaseActivity extends BaseActivity {
}
