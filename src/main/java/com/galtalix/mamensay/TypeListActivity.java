package com.galtalix.mamensay;

/**
 * The 榜单 and 攻略 lists from Home: YouhuiListActivity under another name, picked by the "type" extra.
 */
public class TypeListActivity extends YouhuiListActivity {
}
