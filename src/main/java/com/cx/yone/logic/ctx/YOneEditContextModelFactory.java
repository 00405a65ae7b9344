/*
 * Creates the YOne view models from two path strings instead of an Application, and hands out a
 * ViewModelProvider bound to the activity.
 */
package com.cx.yone.logic.ctx;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cx.yone.logic.vm.YOneEditLifeViewModel;

import java.lang.reflect.Constructor;

public class YOneEditContextModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private final String mEditPath;
    private final String mRootPath;

    public YOneEditContextModelFactory(FragmentActivity activity, String rootPath){
        super(activity.getApplication());
        // The caller's rootPath becomes the first constructor argument, while the second is the
        // app files directory plus /yone/.
        this.mEditPath = rootPath;
        mRootPath = activity.getApplication().getFilesDir().getPath() + "/yone/";
    }

    public static ViewModelProvider getViewModelProvider(FragmentActivity activity, String rootPath) {
        // The provider keeps view models in the activity's store, so a later call returns the
        // first instance, whatever rootPath it passes.
        return new ViewModelProvider(activity, new YOneEditContextModelFactory(activity, rootPath));
    }

    /**
     * YOneEditLifeViewModel 的子类通过 (editPath, rootPath) 构造
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // Subclasses of YOneEditLifeViewModel need a public (String, String) constructor; other
        // classes go to the default factory.
        if (YOneEditLifeViewModel.class.isAssignableFrom(modelClass)){
            try {
                Constructor<T> constructor = modelClass.getConstructor(String.class,String.class);
                return constructor.newInstance(mEditPath, mRootPath);

            }catch (Exception e){
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
        return super.create(modelClass);
    }

}
