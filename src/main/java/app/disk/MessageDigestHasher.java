package app.disk;

import app.support.PoolState;
import app.support.PooledObject;

import java.security.MessageDigest;

public final class MessageDigestHasher implements PooledObject {
    public final MessageDigest digest;
    /**
     * Each hasher owns one PoolState, created here and returned unchanged by getState.
     */
    public final PoolState digestHolder = new PoolState();

    public MessageDigestHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final PoolState getState() {
        return this.digestHolder;
    }
}
