/*
 * Clears the view model's processing flag, then calls the refresh callback.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

class ReloadAndInvokeCallback(private val vm: ColCardListViewModel,private val refresh:()->Unit){ fun run(){vm.setProcessing(false);refresh()} }
