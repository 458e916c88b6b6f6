/*
 * Handles the answer to the permission dialog shown by KbMainFragment: on confirm, and only while
 * the fragment still has a context, it opens this app's settings screen using the application
 * context.
 */
package com.selnoza.supermemory.ui.kanban;

import android.content.Context;

import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.PermissionHelper;

public class PermissionResultCallback implements DialogHelper.ConfirmCallback {

    private final KbMainFragment fragment;

    public PermissionResultCallback( KbMainFragment fragment ){
        this.fragment = fragment ;
    }

    @Override
    public void onResult(boolean ok) {
        if( !ok ) return ;

        Context context = fragment.getContext();
        if( context == null ) return ;

        PermissionHelper.openAppSettings( fragment.requireActivity().getApplicationContext() );
    }
}
