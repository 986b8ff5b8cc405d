/*
 * A single callback that passes two strings, named imgUrl and soundUri, to the implementer.
 */
package com.torteren.call.dialer.contacts.interfaces;

public interface ItemSelectListener {
    void itemSelect(String imgUrl,  String soundUri);
}
