// Stand-in for Huawei AGConnect's datastore crypto marker
// (com.huawei.agconnect.datastore.annotation.DefaultCrypto), which is not served.
package com.huawei.agconnect.datastore.annotation;

public class DefaultCrypto {
}
