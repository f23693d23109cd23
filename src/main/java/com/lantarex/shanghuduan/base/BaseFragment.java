/*
 * Base for fragments that fetches the data manager in its constructor and shares the SUCCESS and
 * TOKEN codes.
 */
package com.lantarex.shanghuduan.base;

import com.rentania.jack.Android.KingApplication;
import com.rentania.jack.Android.KingData;
import com.rentania.jack.Android.KingFragment;

public abstract class BaseFragment extends KingFragment {
    protected KingData kingData;
    protected static final int SUCCESS=200;
    protected static final int TOKEN=2001;
    public BaseFragment(){
        kingData=KingApplication.getDataManager();
    }
}
