/*
 * Defines a singleton navigation destination with no fields, so the one INSTANCE is its whole
 * value. Its serializer is created on the first serializer() call through a lazy delegate and
 * cached; later calls reuse that ObjectSerializer, which encodes the object by name and decodes
 * back to INSTANCE.
 */
package com.selnoza.supermemory.kotlin.navigation;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;

import kotlinx.serialization.internal.ObjectSerializer;

@Keep
@Serializable
@StabilityInferred(parameters = 1)
public final class NavMain {
    public static final int $stable = 0;
    public static final NavMain INSTANCE;
    private static final Lazy $cachedSerializer$delegate;

    private NavMain() {
    }

    static {
        INSTANCE = new NavMain();
        // INSTANCE is assigned first, so the serializer built later by the lazy initializer always
        // wraps the real singleton.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, () -> _init_$_anonymous_());
    }

    private static final KSerializer _init_$_anonymous_() {
        return new ObjectSerializer("com.selnoza.supermemory.kotlin.navigation.NavMain", INSTANCE, new Annotation[0]);
    }

    /**
     * Each call goes through Lazy.getValue(), which builds the serializer once and then returns
     * the cached one.
     */
    private final KSerializer get$cachedSerializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }

    public final KSerializer serializer() {
        return this.get$cachedSerializer();
    }
}
