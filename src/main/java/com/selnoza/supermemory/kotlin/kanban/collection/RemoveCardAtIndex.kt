/*
 * Removes the card at index from the view model's card list.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

class RemoveCardAtIndex(private val vm: ColCardListViewModel,private val index:Int){ fun run(){vm.cards.removeAt(index)} }
