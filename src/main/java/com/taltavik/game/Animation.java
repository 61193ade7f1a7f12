package com.taltavik.game;

/**
 * A Spine animation that TargetLock.addSkeletonTargets can offer as a target. Nothing builds one
 * yet, so it adds nothing to Actor.
 */
public abstract class Animation implements Actor {
}
