/*
 * Wraps NavBarIcon once, when the class loads, in a composable lambda under the same key its trace
 * uses, and hands out that single instance.
 */
package app.main;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class NavBarSingletons {
   public static final NavBarSingletons INSTANCE = new NavBarSingletons();
   public static Function2 lambda_1 = ComposableLambdaKt.composableLambdaInstance(813047558, false, NavBarIcon.INSTANCE);

   public final Function2 getComposable() {
      return lambda_1;
   }
}
