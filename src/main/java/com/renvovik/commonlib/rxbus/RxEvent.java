/*
 * Carries an int type and an optional sender object. Each nested subclass fixes type to its group
 * base VALUE through its constructor, and its other constants are sub-codes in the same numeric
 * range. For example, CustomerEvent has base 100 and CHANGE_OK 101. The sub-codes are never set by
 * any constructor here, so they reach an event only through new RxEvent(code) or setType.
 */
package com.renvovik.commonlib.rxbus;

public class RxEvent {
    /**
     * These four instances are shared. Because type and sender are public and mutable, calling
     * setType or setSender on one changes it for every holder.
     */
    public static final CustomerEvent CUSTOMER = new CustomerEvent();
    public static final OrderEvent ORDER = new OrderEvent();
    public static final InquiryEvent INQUIRY = new InquiryEvent();
    public static final AddEvent ADD = new AddEvent();

    /**
     * 0 when the no-argument constructor is used.
     */
    public int type = 0;
    public Object sender = null;

    public RxEvent() {
    }

    public RxEvent(int type) {
        this.type = type;
    }

    public RxEvent(int type, Object sender) {
        this.type = type;
        this.sender = sender;
    }

    public Object getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Includes only the type, never the sender.
        return "event type:" + this.type;
    }

    public static class InquiryEvent extends RxEvent{
        /**
         * Group base 600 passed to super. The sub-codes below run from 601 to 606.
         */
        public static final int VALUE = 600;

        public static final int INQUORY_SUCCESS = 601;
        public static final int  BID_SUCCESS = 602;
        public static final int  FINISH = 603;
        public static final int INQUORY_QUIT = 604;
        public static final int INQUORY_READ = 605;
        public static final int CAPACITY_INQUORY_SUCCESS  = 606;

        public InquiryEvent() {
            super(VALUE);
        }
    }

    public static class CustomerEvent extends RxEvent{
        public static final int VALUE = 100;
        /**
         * Derived from the base: 100 + 1 = 101.
         */
        public static final int CHANGE_OK = VALUE+1;


        public CustomerEvent() {
            super(VALUE);
        }
    }

    public static class OrderEvent extends RxEvent{
        public static final int VALUE = 200;

        public OrderEvent() {
            super(VALUE);
        }
    }

    public static class AddEvent extends RxEvent{
        /**
         * Base 2200, with sub-codes 2201 and 2202.
         */
        public static final int VALUE = 2200;

        public static final int ADD_NEW = 2201;
        public static final int ADD_RECORD = 2202;

        public AddEvent() {
            super(VALUE);
        }
    }

    public static class RefundEvent extends RxEvent{
        /**
         * Base 900, while its sub-codes run from 913 to 919.
         */
        public static final int VALUE = 900;

        public static final int APPEAL = 913;
        public static final int APPLY_REFUND = 914;
        public static final int RECEIVE_REFUND_GOODS = 915;
        public static final int AGREEN_REFUND = 916;
        public static final int REFUSE_REFUND = 917;
        public static final int PLEASE_REFUND_GOODS = 918;
        public static final int HAS_DISPATCH_REFUND = 919;

        public RefundEvent() {
            super(VALUE);
        }
    }

}
