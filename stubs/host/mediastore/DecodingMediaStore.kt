/*
 * A stand-in for the phone's MediaStore.Images.Media.getBitmap, for the host side only (tests and
 * the start command under Robolectric). Robolectric's returns a blank 100×100 bitmap for any
 * address; this one decodes the picture behind the address, as Android's does. The launcher and
 * the tests that read a picture through it name it in @Config(shadows = ...). It is not part of the app.
 */
package mediastore

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(MediaStore.Images.Media::class)
class DecodingMediaStore {
    companion object {
        @JvmStatic
        @Implementation
        fun getBitmap(resolver: ContentResolver, address: Uri): Bitmap =
            checkNotNull(resolver.openInputStream(address)).use(BitmapFactory::decodeStream)
    }
}
