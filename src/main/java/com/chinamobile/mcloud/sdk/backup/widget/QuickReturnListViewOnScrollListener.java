/*
 * Moves a header and/or footer view in step with an AbsListView's scrolling, hiding them as the
 * scroll offset grows and bringing them back as it shrinks. The Builder gathers the view type, the
 * views, their travel limits and the snap flag, and build() passes them to the private
 * constructor. Each onScroll call first forwards to the extra listeners. It then turns the change
 * in scroll offset into a clamped running total per view and applies that total as translationY.
 * When scrolling goes idle with snapping on, onScrollStateChanged animates any half-shown view
 * fully in or out and resets the totals to match. Both callbacks share the totals and the previous
 * offset, so one instance should serve one list.
 */
package com.chinamobile.mcloud.sdk.backup.widget;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.AbsListView;

import com.chinamobile.mcloud.sdk.backup.util.QuickReturnUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 在listview的setOnScrollerListener中使用，需要通过QuickReturnListViewOnScrollListener.Builder来获取实例
 * 获取Builder的实例需要指定一个QuickReturnViewType的枚举,表示滑动时期望一起滑动的view有几个，以及他们的位置
 * 参考QuickReturnListViewOnScrollListener.QuickReturnViewType的说明
 * 
 */
public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

	// 存储listview之前的Y滑动的偏移量
	private int mPrevScrollY = 0;
	// 头部view的累计偏移量
	private int mHeaderDiffTotal = 0;
	/**
	 * Running footer offset, kept between -mMinFooterTranslation and 0; the footer is drawn at its
	 * negation, so a total of -60 moves it 60 pixels down.
	 */
	private int mFooterDiffTotal = 0;
	
	//类型
	private final QuickReturnViewType mQuickReturnViewType;
	//多余的需要注册的滑动监听器
	private List<AbsListView.OnScrollListener> mExtraOnScrollListenerList = new ArrayList<AbsListView.OnScrollListener>();
    private final View mHeader;
    /**
     * Lower bound of the header total and its fully hidden translation, so it is given as a
     * negative value, e.g. -120 to lift a 120-pixel header out of sight.
     */
    private final int mMinHeaderTranslation;
    private final View mFooter; 
    /**
     * Distance the footer moves down when fully hidden, given as a positive value, the opposite
     * sign to the header limit.
     */
    private final int mMinFooterTranslation;
    /**
     * Read only when scrolling goes idle; false skips every snap animation.
     */
    private final boolean mIsSnappable;

	/**
	 * Private so instances come only from Builder.build(); the extra listener list starts empty
	 * and fills only through registerExtraOnScrollListener.
	 */
	private QuickReturnListViewOnScrollListener(QuickReturnListViewOnScrollListener.Builder builder) {
        mQuickReturnViewType = builder.mQuickReturnViewType;
        mHeader = builder.mHeader;
        mMinHeaderTranslation = builder.mMinHeaderTranslation;
        mFooter = builder.mFooter;
        mMinFooterTranslation = builder.mMinFooterTranslation;
        mIsSnappable = builder.mIsSnappable;
    }

	
	/**
	 * Extra listeners get every state change first, in registration order, whether or not snapping
	 * is on.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//1.消息分发
		for (AbsListView.OnScrollListener onScrollListener : mExtraOnScrollListenerList) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
		//2.补充逻辑：判断这个滑动结束先吸附到头或到底
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mIsSnappable) {
			// 顶部出现的高度
			int delHead = -mMinHeaderTranslation / 2;
			// 底部出现的高度
			int delFoot = mMinFooterTranslation / 2;
			// Half of each view's full travel decides the snap direction: with
			// mMinHeaderTranslation -120, delHead is 60, so a header hidden by 1 to 59 pixels
			// snaps back to 0 and one hidden by 60 to 119 snaps to -120, while a fully shown or
			// fully hidden header is left alone.
			switch (mQuickReturnViewType) {
			case HEADER:
				if (-mHeaderDiffTotal > 0 && -mHeaderDiffTotal < delHead) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mHeader, "translationY",
							new float[] { mHeader.getTranslationY(), 0 });
					animator.setDuration(100);
					animator.start();
					// The total jumps to the animation's end value at once, so a scroll that
					// starts during the 100 ms animation continues from the snapped position.
					mHeaderDiffTotal = 0;
				} else if (-mHeaderDiffTotal < -mMinHeaderTranslation && -mHeaderDiffTotal >= delHead) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mHeader, "translationY", new float[] {
							mHeader.getTranslationY(), mMinHeaderTranslation });
					animator.setDuration(100);
					animator.start();
					mHeaderDiffTotal = mMinHeaderTranslation;
				}
				break;
			case FOOTER:
				// Footer totals are negative while hidden, so -mFooterDiffTotal is the hidden
				// distance: with mMinFooterTranslation 100, delFoot is 50, so 1 to 49 snaps to 0
				// and 50 to 99 snaps to a translation of 100 with the total set to -100.
				if (-mFooterDiffTotal > 0 && -mFooterDiffTotal < delFoot) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mFooter, "translationY",
							new float[] { mFooter.getTranslationY(), 0 });
					animator.setDuration(100);
					animator.start();
					mFooterDiffTotal = 0;
				} else if (-mFooterDiffTotal < mMinFooterTranslation && -mFooterDiffTotal >= delFoot) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mFooter, "translationY", new float[] {
							mFooter.getTranslationY(), mMinFooterTranslation });
					animator.setDuration(100);
					animator.start();
					mFooterDiffTotal = -mMinFooterTranslation;
				}

				break;
			// BOTH and TWITTER snap the header and the footer independently, using the same
			// thresholds as the single-view cases.
			case BOTH:
				if (-mHeaderDiffTotal > 0 && -mHeaderDiffTotal < delHead) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mHeader, "translationY",
							new float[] { mHeader.getTranslationY(), 0 });
					animator.setDuration(100);
					animator.start();
					mHeaderDiffTotal = 0;
				} else if (-mHeaderDiffTotal < -mMinHeaderTranslation && -mHeaderDiffTotal >= delHead) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mHeader, "translationY", new float[] {
							mHeader.getTranslationY(), mMinHeaderTranslation });
					animator.setDuration(100);
					animator.start();
					mHeaderDiffTotal = mMinHeaderTranslation;
				}

				if (-mFooterDiffTotal > 0 && -mFooterDiffTotal < delFoot) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mFooter, "translationY",
							new float[] { mFooter.getTranslationY(), 0 });
					animator.setDuration(100);
					animator.start();
					mFooterDiffTotal = 0;
				} else if (-mFooterDiffTotal < mMinFooterTranslation && -mFooterDiffTotal >= delFoot) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mFooter, "translationY", new float[] {
							mFooter.getTranslationY(), mMinFooterTranslation });
					animator.setDuration(100);
					animator.start();
					mFooterDiffTotal = -mMinFooterTranslation;
				}

				break;
			case TWITTER:
				if (-mHeaderDiffTotal > 0 && -mHeaderDiffTotal < delHead) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mHeader, "translationY",
							new float[] { mHeader.getTranslationY(), 0 });
					animator.setDuration(100);
					animator.start();
					mHeaderDiffTotal = 0;
				} else if (-mHeaderDiffTotal < -mMinHeaderTranslation && -mHeaderDiffTotal >= delHead) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mHeader, "translationY", new float[] {
							mHeader.getTranslationY(), mMinHeaderTranslation });
					animator.setDuration(100);
					animator.start();
					mHeaderDiffTotal = mMinHeaderTranslation;
				}

				if (-mFooterDiffTotal > 0 && -mFooterDiffTotal < delFoot) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mFooter, "translationY",
							new float[] { mFooter.getTranslationY(), 0 });
					animator.setDuration(100);
					animator.start();
					mFooterDiffTotal = 0;
				} else if (-mFooterDiffTotal < mMinFooterTranslation && -mFooterDiffTotal >= delFoot) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(mFooter, "translationY", new float[] {
							mFooter.getTranslationY(), mMinFooterTranslation });
					animator.setDuration(100);
					animator.start();
					mFooterDiffTotal = -mMinFooterTranslation;
				}
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * 滑动中：滑动是个连续操作，因此用户需要保存之前的偏移量，以更新偏移量
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//1.消息分发
		for (AbsListView.OnScrollListener l : mExtraOnScrollListenerList) {
			l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		//2.补充逻辑
		//2.1获取listview的y方向滚动高度
        int currentScrollY = QuickReturnUtils.getScrollY(view);
        // Previous offset minus current one, so it is negative while the offset grows and positive
        // while it shrinks; going from 200 to 230 gives -30.
        int scrollY = mPrevScrollY - currentScrollY;
        // With no change the views stay put, but mPrevScrollY is still stored below.
        if (scrollY != 0) {
            switch (mQuickReturnViewType) {
                // HEADER, BOTH and TWITTER need a header set on the Builder, and FOOTER, BOTH and
                // TWITTER need a footer, since both are used without a null check.
                case HEADER:
                    // A growing offset pushes the header up, stopping at mMinHeaderTranslation:
                    // total 0, scrollY -30 and limit -120 give -30; the other branch adds positive
                    // steps and caps at 0, so the header never sinks below its resting place.
                    if (scrollY < 0) {
                        mHeaderDiffTotal = Math.max(mHeaderDiffTotal + scrollY, mMinHeaderTranslation);
                    } else {
                        mHeaderDiffTotal = Math.min(Math.max(mHeaderDiffTotal + scrollY, mMinHeaderTranslation), 0);
                    }
                    mHeader.setTranslationY(mHeaderDiffTotal);
                    break;

                case FOOTER:
                    if (scrollY < 0) {
                        mFooterDiffTotal = Math.max(mFooterDiffTotal + scrollY, -mMinFooterTranslation);
                    } else {
                        mFooterDiffTotal = Math.min(Math.max(mFooterDiffTotal + scrollY, -mMinFooterTranslation), 0);
                    }
                    // The total is negated so the footer moves down as the header moves up: a
                    // total of -30 gives translationY 30.
                    mFooter.setTranslationY(-mFooterDiffTotal);
                    break;

                case BOTH:
                    // Both totals take the same step, each clamped to its own limit.
                    if (scrollY < 0) {
                        mHeaderDiffTotal = Math.max(mHeaderDiffTotal + scrollY, mMinHeaderTranslation);
                        mFooterDiffTotal = Math.max(mFooterDiffTotal + scrollY, -mMinFooterTranslation);
                    } else {
                        mHeaderDiffTotal = Math.min(Math.max(mHeaderDiffTotal + scrollY, mMinHeaderTranslation), 0);
                        mFooterDiffTotal = Math.min(Math.max(mFooterDiffTotal + scrollY, -mMinFooterTranslation), 0);
                    }
                    mHeader.setTranslationY(mHeaderDiffTotal);
                    mFooter.setTranslationY(-mFooterDiffTotal);
                    break;

                case TWITTER:
                    // While hiding, TWITTER moves the header only once the offset passes the
                    // header's hidden distance, and the footer only once it passes
                    // mMinFooterTranslation; with a header limit of -120 the header stays put
                    // until the offset exceeds 120. Showing again is not gated.
                    if (scrollY < 0) {
                            if (currentScrollY > -mMinHeaderTranslation) {
                                mHeaderDiffTotal = Math.max(mHeaderDiffTotal + scrollY, mMinHeaderTranslation);
                            }
                            if (currentScrollY > mMinFooterTranslation) {
                                mFooterDiffTotal = Math.max(mFooterDiffTotal + scrollY, -mMinFooterTranslation);
                            }
                    } else {
                        mHeaderDiffTotal = Math.min(Math.max(mHeaderDiffTotal + scrollY, mMinHeaderTranslation), 0);
                        mFooterDiffTotal = Math.min(Math.max(mFooterDiffTotal + scrollY, -mMinFooterTranslation), 0);
                    }
                    mHeader.setTranslationY(mHeaderDiffTotal);
                    mFooter.setTranslationY(-mFooterDiffTotal);
                    break;

                default:
                    break;
            }
        }
        // Stored after the switch so the next call measures its change from this position.
        mPrevScrollY = currentScrollY;
	}
	
	/*********************************************辅助方法*********************************************/
	public void registerExtraOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		// Listeners are kept in order and duplicates are not filtered, so one added twice gets
		// each event twice.
		mExtraOnScrollListenerList.add(onScrollListener);
	}
	
	
	/**
	 * 表示哪个view发生了滑动效果。
	 * <p/>
	 * <li>HEADER: 一般是用来处理一个顶部的view，向下滑动时改变view的位置,向上滑动时恢复view的位置</li>
	 * <li>FOOTER: 一般是用来处理一个底部的view，向上滑动时改变view的位置,向下滑动时恢复view的位置</li>
	 * <li>BOTH: 表示上面2个view，使用方式和上面的HEADER、FOOTER相同</li>
	 */
	public enum QuickReturnViewType {
		/**
		 * GOOGLE_PLUS has no case in either callback, so choosing it leaves both views unmoved and
		 * never snaps.
		 */
		HEADER, FOOTER, BOTH, GOOGLE_PLUS, TWITTER
	}
	

    /**
     * Builder需要设置以下几个参数：
     * <li>QuickReturnViewType: 必要参数，通过修改构造方法即可</li>
     * <li>headerView: 如果需要处理头view，必须要传入以头view为根布局的view对象，一般为xml文件中listview上部的layout</li>
     * <li>minHeaderTranslation: 如果需要处理头view，必要参数，用来表示头view要向上移动多少距离，减去后能使头view不可见</li>
     * <li>footerView: 如果需要处理底view，必须要传入以底view为根布局的view对象，一般为xml文件中listview下部的layout</li>
     * <li>minFooterTranslation: 如果需要处理底部view，必要参数，用来表示底view要向下移动多少距离，减去后能使底view不可见</li>
     * <li>isSnappable: 用来设置是否需要在惯性滚动停止时，检测向上还是向下自动吸附，默认为false，看需求使用</li>
     */
	public static class Builder {
		/**
		 * The type is the only value taken by the constructor; everything else is optional and set
		 * through the chained setters.
		 */
		private final QuickReturnViewType mQuickReturnViewType;
		public Builder(QuickReturnViewType type){
			mQuickReturnViewType = type;
		}
		private View mHeader = null;
        /**
         * Left at 0, the clamp range collapses to 0..0, so the header never moves; the same holds
         * for the footer limit.
         */
        private int mMinHeaderTranslation = 0;

        private View mFooter = null;
        private int mMinFooterTranslation = 0;

        private boolean mIsSnappable = false;
		
        public Builder header(View header) {
            mHeader = header;
            return this;
        }

        public Builder minHeaderTranslation(int minHeaderTranslation) {
            mMinHeaderTranslation = minHeaderTranslation;
            return this;
        }

        public Builder footer(View footer) {
            mFooter = footer;
            return this;
        }

        public Builder minFooterTranslation(int minFooterTranslation) {
            mMinFooterTranslation = minFooterTranslation;
            return this;
        }

        public Builder isSnappable(boolean isSnappable) {
            mIsSnappable = isSnappable;
            return this;
        }

        /**
         * Each call makes a new listener with zero totals from the current settings.
         */
        public QuickReturnListViewOnScrollListener build() {
            return new QuickReturnListViewOnScrollListener(this);
        }
		
	}
}
