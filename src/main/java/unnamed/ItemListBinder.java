/*
 * Passes a list of Bundles across a Binder in pages, so the list need not fit in one reply. The
 * sending side wraps the list in ItemListBinder. fromBinder returns the list directly when the
 * binder is local. Otherwise it sends transaction 1 with the next start index, again and again,
 * collecting the bundles that onTransact writes until a page ends with status 0.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Objects;

public final class ItemListBinder extends Binder {
    public final ImageLoader items;

    public ItemListBinder(List list) {
        this.items = ImageLoader.copyOf(list);
    }

    /** Reads all bundles from the binder, fetching them in pages until the remote side reports the end. */
    public static ImageLoader fromBinder(IBinder binder) {
        if (binder instanceof ItemListBinder) {
            return ((ItemListBinder) binder).items;
        }
        ParamsBuilder builder = ImageLoader.builder();
        int index = 0;
        // status starts at 1 so the loop sends at least one transaction.
        int status = 1;
        while (status != 0) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The index sent is the count received so far, so each page resumes where the
                // previous one stopped.
                data.writeInt(index);
                try {
                    binder.transact(1, data, reply, 0);
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
                while (true) {
                    // Each bundle is preceded by 1. The first other value ends the page: 2 sends
                    // another transaction and 0 finishes the loop.
                    status = reply.readInt();
                    if (status != 1) {
                        break;
                    }
                    Bundle bundle = reply.readBundle();
                    Objects.requireNonNull(bundle);
                    builder.add(bundle);
                    index++;
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
        return builder.build();
    }

    @Override
    public final boolean onTransact(int n, Parcel object, Parcel parcel, int n2) throws RemoteException {
        if (n != 1) {
            return super.onTransact(n, object, parcel, n2);
        }
        if (parcel == null) {
            return false;
        }
        ImageLoader imageLoader = this.items;
        n2 = imageLoader.size();
        // The size check runs before each bundle is written. Example: with 5 items and the limit
        // reached after 3, the reply is 1,b0,1,b1,1,b2,2, and the next request starts at 3.
        for (n = object.readInt(); n < n2 && parcel.dataSize() < Limits.MAX_PARCEL_BYTES; ++n) {
            parcel.writeInt(1);
            parcel.writeBundle((Bundle)imageLoader.get(n));
        }
        // 2 tells the caller that more items follow, 0 that the list is complete
        boolean bl = n < n2;
        parcel.writeInt(bl ? 2 : 0);
        return true;
    }
}
