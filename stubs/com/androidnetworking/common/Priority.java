// Stand-in for Fast Android Networking's Priority (android-networking is not served).
package com.androidnetworking.common;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
