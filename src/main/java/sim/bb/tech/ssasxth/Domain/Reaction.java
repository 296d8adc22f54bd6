/*
 * Holds three independent reaction flags, set at construction and changeable through setters.
 */
package sim.bb.tech.ssasxth.Domain;

public class Reaction {
    private boolean like, heart, unlike;

    /**
     * Nothing keeps the flags exclusive, so like and unlike may both be true.
     */
    public Reaction(boolean like, boolean heart, boolean unlike) {
        this.like = like;
        this.heart = heart;
        this.unlike = unlike;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isHeart() {
        return heart;
    }

    public void setHeart(boolean heart) {
        this.heart = heart;
    }

    public boolean isUnlike() {
        return unlike;
    }

    public void setUnlike(boolean unlike) {
        this.unlike = unlike;
    }
}
