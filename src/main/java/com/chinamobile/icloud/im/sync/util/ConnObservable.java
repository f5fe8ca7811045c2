/*
 * Keeps a set of ConnObserver listeners and calls connChange on each one in notifyObservers.
 */
package com.chinamobile.icloud.im.sync.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The open connections of a sync; notifyObservers drops them all.
 */
public class ConnObservable {
    /**
     * Copy-on-write, so observers may detach during notifyObservers without breaking the loop;
     * addIfAbsent keeps each observer only once.
     */
    private final CopyOnWriteArrayList<ConnObserver> observers = new CopyOnWriteArrayList<ConnObserver>();

    public void attach(ConnObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void detach(ConnObserver observer) {
        observers.remove(observer);
    }

    public void notifyObservers() {
        for (ConnObserver observer : observers) {
            observer.connChange();
        }
    }
}
