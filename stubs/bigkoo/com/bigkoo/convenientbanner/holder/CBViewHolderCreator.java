/*
 * Stand-in for Bigkoo's Android-ConvenientBanner com.bigkoo.convenientbanner.holder.CBViewHolderCreator:
 * makes a Holder for each banner page.
 */
package com.bigkoo.convenientbanner.holder;

/** 轮播页的创建者. */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
