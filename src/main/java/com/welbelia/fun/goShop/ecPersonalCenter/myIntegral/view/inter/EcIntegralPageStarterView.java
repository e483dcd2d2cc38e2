package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

/**
 * 功能：该类提供业务覆盖范围内的所有页面的启动入口接口
 * 包括正式启动页面
 */

public interface EcIntegralPageStarterView{

    /**
     * 1.清除模块中所有业务数据
     * 2.调用方法exitModule返回
     *
     * 关于onDestroy的变量释放需要再本方法中执行，在退出该模块时系统会自动onDestroy
     * 注意：一定要在方法结束时执行exitModule
     */
    public void exitMyIntegralModule();

    /**
     * 1.清除模块碎片中的数据
     * 2.模块中存在多个fragment时本方法使用
     * 3.执行 getFragmentManager().popBackStack(mPageTag, FragmentManager.POP_BACK_STACK_INCLUSIVE); 返回到上一个fragment
     *
     *
     * 注意事宜：
     * 1.onDestroyView中需要释放资源。fragment没有彻底释放，只是资源被释放，fragment会重新刷新界面
     * 2.需要再参数中将返回到哪个fragment的要求传下去，fragmentId作为参数传递下去
     * 3.在activity中只有一个fragment，不应该使用该方法，采用系统退栈方法或者引用方式直接退出 exitModule()
     *
     * @param fragmentId 用于确定要返回到的fragment
     */
    public void goBackPage(int fragmentId);

    /**
     * 单纯的返回上一页
     */
    public void pageBack();

}
