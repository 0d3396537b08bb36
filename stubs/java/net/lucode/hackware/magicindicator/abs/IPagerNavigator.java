// Stand-in for the MagicIndicator UI library (net.lucode.hackware.magicindicator.abs.IPagerNavigator):
// what a MagicIndicator shows and passes the pager's moves to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
