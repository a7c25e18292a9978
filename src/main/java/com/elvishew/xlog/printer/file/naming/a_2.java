package com.elvishew.xlog.printer.file.naming;

/**
 * The permission request's interceptor slot; the requester only checks that one is given.
 */
public final class a_2 {
}
