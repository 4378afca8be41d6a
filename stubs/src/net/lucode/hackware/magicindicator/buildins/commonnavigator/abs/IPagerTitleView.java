// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a title tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
