// Stand-in for the EaseMob IM SDK's exception (EaseMobException; renamed com.easemob.f.f in the
// code's imports).
package com.easemob.f;

public class f extends Exception {
    public f(String message) {
        super(message);
    }
}
