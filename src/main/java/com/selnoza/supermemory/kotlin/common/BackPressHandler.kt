/*
 * Sends system back presses inside a composable to a lambda supplied by the caller. One callback
 * object is created once and reads the newest lambda through updated state. A disposable effect
 * then registers that callback with the current dispatcher and removes it again.
 */
package com.selnoza.supermemory.kotlin.common

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun BackPressHandler(
    backPressedDispatcher: OnBackPressedDispatcher? = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher,
    onBackPressed: () -> Unit
) {
    // 使用 rememberUpdatedState 包装回调，确保它始终指向最新的 onBackPressed
    val currentOnBackPressed by rememberUpdatedState(onBackPressed)

    // 使用 remember 来创建 backCallback 对象，只创建一次
    // 它的内部会访问 currentOnBackPressed，从而总是能执行最新的回调
    val backCallback = remember {
        // Passing true turns the callback on as soon as it is created. While it is registered, it
        // takes back presses before callbacks that were added earlier.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                currentOnBackPressed()
            }
        }
    }

    // 当 backPressedDispatcher 可用时，注册回调
    DisposableEffect(backPressedDispatcher) {
        backPressedDispatcher?.addCallback(backCallback)
        // 当 Composable 从组合中移除或 backPressedDispatcher 变化时，自动注销回调
        onDispose {
            backCallback.remove()
        }
    }
}
