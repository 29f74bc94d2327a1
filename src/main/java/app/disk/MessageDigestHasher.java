package app.disk;

import com.bumptech.glide.util.pool.StateVerifier;
import com.bumptech.glide.util.pool.FactoryPools.Poolable;

import java.security.MessageDigest;

public final class MessageDigestHasher implements Poolable {
    public final MessageDigest digest;
    /**
     * Each hasher owns one StateVerifier, created here and returned unchanged by getVerifier.
     */
    public final StateVerifier stateVerifier = StateVerifier.newInstance();

    public MessageDigestHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final StateVerifier getVerifier() {
        return this.stateVerifier;
    }
}
