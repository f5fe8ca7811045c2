/*
 * Defines a Binder callback contract of nine void calls plus an int-returning getVersion, split
 * into a receiving Stub and a sending Proxy. A receiver extends Stub and implements the methods. A
 * sender gets an instance from Stub.asInterface, which returns the local object in the same
 * process or a Proxy wrapping a remote binder otherwise. Each Proxy call writes the descriptor
 * token and its arguments into a Parcel and makes a blocking transact with a numbered code.
 * Stub.onTransact reads them back in the same order and dispatches. If the remote side does not
 * handle a code, the Proxy calls a static default implementation instead, when one has been set.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, through a Proxy, each call crosses a process
 * boundary and can fail there.
 */
public interface IAutoSyncActionListenerCallback extends IInterface {

    /**
     * Booleans have no native slot here; they travel as an int, 1 or 0.
     */
    void onSync(int opteration, boolean succeed) throws RemoteException;

    void onExecuting(int state) throws RemoteException;

    void onProgress(int opt, int total, int currCount) throws RemoteException;

    void onPreExecuteAuthSession() throws RemoteException;

    void onThrowException(int param) throws RemoteException;

    void onAuthSession(boolean isSuccess) throws RemoteException;

    void isRuning() throws RemoteException;

    void httpResponseText(String body) throws RemoteException;

    void onDeliverError(int appErrorCode, int serviceErrorCode, String errorMessage) throws RemoteException;


    /**
     * The only call that returns data. Its int is written after the no-exception header, so the
     * reader must consume that header first.
     */
    int getVersion() throws RemoteException;

    /**
     * Receiving side: an implementation extends this class and, being a Binder, has incoming
     * transactions routed to onTransact below.
     */
    abstract class Stub extends Binder implements IAutoSyncActionListenerCallback {
        /**
         * Sent as the interface token on every call and checked by enforceInterface on receipt; a
         * mismatch makes enforceInterface throw SecurityException. Both ends must carry the
         * identical string.
         */
        private static final String DESCRIPTOR = "com.chinamobile.mcloud.sdk.backup.contacts.im.service.IAutoSyncActionListenerCallback";

        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION, which is 1, so onSync is 1,
         * onProgress is 3 and getVersion is 10. Proxy and Stub share these numbers, so reordering
         * them sends calls to the wrong method on a peer built with the old numbering.
         */
        static final int TRANSACTION_onSync = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onExecuting = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onProgress = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onPreExecuteAuthSession = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onThrowException = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onAuthSession = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isRuning = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_httpResponseText = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_onDeliverError = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_getVersion = IBinder.FIRST_CALL_TRANSACTION + 9;

        /**
         * Registering this object under DESCRIPTOR is what lets queryLocalInterface in asInterface
         * find it and skip parceling for same-process callers.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder owned by this process yields the implementation
         * itself, so calls are plain method calls. Anything else is wrapped in a new Proxy, so two
         * calls on the same remote binder return two distinct Proxy objects.
         */
        public static IAutoSyncActionListenerCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            // The type check rejects an object registered under the same descriptor that does not
            // implement this interface; such a binder is then proxied instead.
            if ((iin != null) && (iin instanceof IAutoSyncActionListenerCallback)) {
                return ((IAutoSyncActionListenerCallback) iin);
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A standard descriptor query, answered before any token check because the caller
                // sends no token for it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSync: {
                    data.enforceInterface(DESCRIPTOR);
                    int opteration = data.readInt();
                    // Any nonzero int counts as true, which matches the Proxy writing 1 or 0.
                    boolean succeed = (0 != data.readInt());
                    onSync(opteration, succeed);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onExecuting: {
                    data.enforceInterface(DESCRIPTOR);
                    int state = data.readInt();
                    onExecuting(state);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order is operation, total, current count, the same order the Proxy
                    // writes them; swapping any two silently exchanges values.
                    int opteration = data.readInt();
                    int total = data.readInt();
                    int currCount = data.readInt();
                    onProgress(opteration, total, currCount);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPreExecuteAuthSession: {
                    data.enforceInterface(DESCRIPTOR);
                    onPreExecuteAuthSession();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onThrowException: {
                    data.enforceInterface(DESCRIPTOR);
                    int exception = data.readInt();
                    onThrowException(exception);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onAuthSession: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isSuccess = (0 != data.readInt());
                    onAuthSession(isSuccess);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isRuning: {
                    data.enforceInterface(DESCRIPTOR);
                    isRuning();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_httpResponseText: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null string written by the sender comes back as null, so implementations
                    // may receive a null body.
                    String body = data.readString();
                    httpResponseText(body);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onDeliverError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Two ints and then a string: the same sequence the Proxy writes.
                    int appErrorCode = data.readInt();
                    int serviceErrorCode = data.readInt();
                    String errorMessage = data.readString();
                    onDeliverError(appErrorCode, serviceErrorCode, errorMessage);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int version = getVersion();
                    // The header must come before the result, because the Proxy calls
                    // readException and only then readInt; the reverse order would misread both.
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                }

            }
            // Codes not listed here, including other standard Binder codes, fall through to
            // Binder's own handling, which returns false for codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Only the first non-null implementation is accepted and it stays for the life of the
         * process. A later call, or a call with null, returns false and changes nothing.
         */
        public static boolean setDefaultImpl(IAutoSyncActionListenerCallback impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IAutoSyncActionListenerCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sending side for a binder owned by another process. Flags 0 on transact means a two-way
         * call, so each method blocks until the remote onTransact returns.
         */
        private static class Proxy implements IAutoSyncActionListenerCallback {

            /**
             * The remote binder every call is sent through; it is also what asBinder returns.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Static, so one fallback is shared by every Proxy instance. It is consulted only when
             * transact reports the code as unhandled.
             */
            public static IAutoSyncActionListenerCallback sDefaultImpl;

            @Override
            public void onSync(int opteration, boolean succeed) throws RemoteException {
                // Parcels come from a pool. The finally block recycles both on every exit path,
                // including the early fallback return and a thrown exception.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(opteration);
                    data.writeInt(succeed ? 1 : 0);
                    // transact returns false when the receiver did not handle this code. The call
                    // is then rerouted to the default implementation, if any, and the empty reply
                    // is never read.
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_onSync, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onSync(opteration, succeed);
                        return;
                    }
                    // If the remote implementation threw an exception that Parcel carries,
                    // readException rethrows it here in the caller's thread.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onExecuting(int state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(state);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_onExecuting, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onExecuting(state);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int opteration, int total, int currCount) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Written as operation, total, current count; the Stub reads them back in this
                    // order.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(opteration);
                    data.writeInt(total);
                    data.writeInt(currCount);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_onProgress, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onProgress(opteration, total, currCount);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPreExecuteAuthSession() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // No arguments: only the token is sent.
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_onPreExecuteAuthSession, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onPreExecuteAuthSession();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onThrowException(int exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(exception);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_onThrowException, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onThrowException(exception);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onAuthSession(boolean isSuccess) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isSuccess ? 1 : 0);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_onAuthSession, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onAuthSession(isSuccess);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void isRuning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_isRuning, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().isRuning();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void httpResponseText(String body) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, which the Stub reads back as null.
                    data.writeString(body);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_httpResponseText, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().httpResponseText(body);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDeliverError(int appErrorCode, int serviceErrorCode, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Two ints, then the message string, which may be null.
                    data.writeInt(appErrorCode);
                    data.writeInt(serviceErrorCode);
                    data.writeString(errorMessage);
                    boolean status = mRemote.transact(IAutoSyncActionListenerCallback.Stub.TRANSACTION_onDeliverError, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onDeliverError(appErrorCode, serviceErrorCode, errorMessage);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            @Override
            public int getVersion() throws RemoteException {
                // The version starts at 0 and is replaced only by the int read after readException
                // succeeds.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int version = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_getVersion, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        // A return inside try still runs finally, so both parcels are recycled
                        // before the fallback's version reaches the caller.
                        return getDefaultImpl().getVersion();

                    }
                    reply.readException();
                    version = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return version;
            }
        }
    }


    /**
     * No-op implementation: every void method does nothing and getVersion reports 0. It suits
     * setDefaultImpl, or a receiver that needs to override only some callbacks.
     */
    class Default implements IAutoSyncActionListenerCallback {


        @Override
        public void onSync(int opteration, boolean succeed) throws RemoteException {

        }


        @Override
        public void onExecuting(int state) throws RemoteException {

        }


        @Override
        public void onProgress(int opteration, int total, int currCount) throws RemoteException {

        }


        @Override
        public void onPreExecuteAuthSession() throws RemoteException {

        }


        @Override
        public void onThrowException(int exception) throws RemoteException {

        }


        @Override
        public void onAuthSession(boolean isSuccess) throws RemoteException {

        }


        @Override
        public void isRuning() throws RemoteException {

        }


        @Override
        public void httpResponseText(String body) throws RemoteException {

        }


        @Override
        public void onDeliverError(int appErrorCode, int serviceErrorCode, String errorMessage) throws RemoteException {

        }


        @Override
        public int getVersion() throws RemoteException {
            return 0;
        }


        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
