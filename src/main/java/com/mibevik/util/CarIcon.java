/*
 * Builds, on every call, a catalogue of software-package entries grouped into five lists, where
 * each entry is a HashMap carrying the same seven keys: softPackageId, name, name_zh, icon,
 * areaId, sname and sname_zh. Each grouping method allocates a new ArrayList and fills it one
 * block at a time, reassigning a single local map variable to a fresh HashMap before each block's
 * puts. data then calls all five builders and nests their results in one outer list whose
 * positions come from call order, not from the areaId values inside the entries. No static fields
 * or caches are involved, so every caller gets independent objects. Values mix plain Strings,
 * autoboxed Integer areaIds and int resource ids from the generated R.string class.
 */
package com.mibevik.util;

import com.cnlaunch.x431frame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields and no instance state; all six methods are static factories, and none of them
 * reads another's result except data, which composes the other five.
 */
public class CarIcon {

	/**
	 * 0初始为china 1初始为asia 2初始为euro 3初始为america 4:reset
	 */
	public static List<List<HashMap<String, Object>>> data() {
		// The outer list ends up with exactly five elements, and a group is identified by its
		// position in it. That position does not match the areaId its entries carry: china sits at
		// index 0 but its entries hold areaId 2, asia is at 1 with 4, euro at 2 with 1, america at
		// 3 with 3, and the reset list at 4 with 6. Reordering these add calls shifts every index
		// a caller relies on without changing any areaId.
		List<List<HashMap<String, Object>>> list = new ArrayList<List<HashMap<String, Object>>>();
		// Each builder call creates its own maps. The EOBD2 entry that appears in china, asia,
		// euro and america is therefore four distinct HashMap objects, and editing one leaves the
		// other three unchanged.
		list.add(china());
		list.add(asia());
		list.add(euro());
		list.add(america());
		list.add(reSetList());

		// The result is a plain mutable ArrayList of mutable lists of mutable maps, with no
		// unmodifiable wrapper. A caller may add, remove or reorder freely, and since the next
		// call to data rebuilds everything from scratch, such edits never persist between calls.
		return list;
	}

	/**
	 * Returns 15 entries, all with areaId 4, led by the generic EOBD2 entry. The order is exactly
	 * the order of the add calls below, because ArrayList keeps insertion order and nothing here
	 * sorts it.
	 */
	public static List<HashMap<String, Object>> asia() {
		List<HashMap<String, Object>> asiaList = new ArrayList<HashMap<String, Object>>();
		// This one local variable serves every entry. The rule each block keeps is to assign a new
		// HashMap before its first put. If a block skipped that step, its puts would overwrite the
		// map already added to the list, and the list would hold the same object twice with only
		// the last values.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		// This package id is shared across lists. It is the first entry of asia, euro and america
		// and the fourth entry of china, so a lookup by softPackageId alone matches one map per
		// list and needs areaId or the list itself to tell them apart.
		hash.put("softPackageId", "EOBD2");
		hash.put("name", "eobd2");
		// The EOBD2 entries use the _cn suffix for name_zh. Most other entries in this list use
		// _zh, so the suffix cannot be inferred from which list an entry sits in.
		hash.put("name_zh", "eobd2_cn");
		hash.put("icon", "icon_eobd2");
		// The literal 4 is autoboxed to Integer when stored under a String-to-Object map. Reading
		// it back needs a cast to Integer or Number; casting it to String would throw
		// ClassCastException.
		hash.put("areaId", 4);
		// sname is an int id from the generated R.string class, autoboxed to Integer, unlike name,
		// name_zh and icon, which stay plain Strings. Because R fields are compile-time constants,
		// removing or renaming the string resource breaks compilation of this class rather than
		// failing at run time.
		hash.put("sname", R.string.a);
		// sname_zh is a plain String literal. Every EOBD2 entry, and the DEMO entry in euro,
		// carries this same value together with the same R.string.a id.
		hash.put("sname_zh", "A");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		// From this entry on, the asia list follows one pattern: name is the package id in lower
		// case, name_zh appends _zh to that, and icon prefixes icon_ to it. For example, a package
		// id of ACURA yields acura, acura_zh and icon_acura.
		hash.put("softPackageId", "ACURA");
		hash.put("name", "acura");
		hash.put("name_zh", "acura_zh");
		hash.put("icon", "icon_acura");
		hash.put("areaId", 4);
		hash.put("sname", R.string.acura);
		hash.put("sname_zh", "OUGE");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DAEWOO");
		hash.put("name", "daewoo");
		hash.put("name_zh", "daewoo_zh");
		hash.put("icon", "icon_daewoo");
		hash.put("areaId", 4);
		hash.put("sname", R.string.daewoo);
		hash.put("sname_zh", "DAYU");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HONDA");
		hash.put("name", "honda");
		hash.put("name_zh", "honda_zh");
		hash.put("icon", "icon_honda");
		hash.put("areaId", 4);
		hash.put("sname", R.string.honda);
		hash.put("sname_zh", "BENTIANCHEXI");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HYUNDAI");
		hash.put("name", "hyundai");
		hash.put("name_zh", "hyundai_zh");
		hash.put("icon", "icon_hyundai");
		hash.put("areaId", 4);
		hash.put("sname", R.string.hyundai);
		hash.put("sname_zh", "XIANDAI");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "INFINITI");
		hash.put("name", "infiniti");
		hash.put("name_zh", "infiniti_zh");
		hash.put("icon", "icon_infiniti");
		hash.put("areaId", 4);
		hash.put("sname", R.string.infiniti);
		hash.put("sname_zh", "YINGFEINIDI");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		// The package id keeps its prefix letters in name, name_zh and icon as well. The
		// lower-case pattern therefore still holds here, even though the id does not read like the
		// others.
		hash.put("softPackageId", "JPISUZU");
		hash.put("name", "jpisuzu");
		hash.put("name_zh", "jpisuzu_zh");
		hash.put("icon", "icon_jpisuzu");
		hash.put("areaId", 4);
		hash.put("sname", R.string.jpisuzu);
		hash.put("sname_zh", "WUSHILING");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "KIA");
		hash.put("name", "kia");
		hash.put("name_zh", "kia_zh");
		hash.put("icon", "icon_kia");
		hash.put("areaId", 4);
		hash.put("sname", R.string.kia);
		hash.put("sname_zh", "QIYA");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "LEXUS");
		hash.put("name", "lexus");
		hash.put("name_zh", "lexus_zh");
		hash.put("icon", "icon_lexus");
		hash.put("areaId", 4);
		hash.put("sname", R.string.lexus);
		hash.put("sname_zh", "LEIKESASI");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "MAZDA");
		hash.put("name", "mazda");
		hash.put("name_zh", "mazda_zh");
		hash.put("icon", "icon_mazda");
		hash.put("areaId", 4);
		hash.put("sname", R.string.mazda);
		hash.put("sname_zh", "MAZIDA");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "MITSUBISHI");
		hash.put("name", "mitsubishi");
		hash.put("name_zh", "mitsubishi_zh");
		hash.put("icon", "icon_mitsubishi");
		hash.put("areaId", 4);
		hash.put("sname", R.string.mitsubishi);
		hash.put("sname_zh", "SANLING");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "NISSAN");
		hash.put("name", "nissan");
		hash.put("name_zh", "nissan_zh");
		hash.put("icon", "icon_nissan");
		hash.put("areaId", 4);
		hash.put("sname", R.string.nissan);
		hash.put("sname_zh", "RICHAN");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SUBARU");
		hash.put("name", "subaru");
		hash.put("name_zh", "subaru_zh");
		hash.put("icon", "icon_subaru");
		hash.put("areaId", 4);
		hash.put("sname", R.string.subaru);
		hash.put("sname_zh", "SIBALU");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SUZUKI");
		hash.put("name", "suzuki");
		hash.put("name_zh", "suzuki_zh");
		hash.put("icon", "icon_suzuki");
		hash.put("areaId", 4);
		hash.put("sname", R.string.suzuki);
		hash.put("sname_zh", "LINGMU");
		asiaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "TOYOTA");
		hash.put("name", "toyota");
		hash.put("name_zh", "toyota_zh");
		hash.put("icon", "icon_toyota");
		// Every areaId in this method is the same literal. Changing the group's id means editing
		// all fifteen blocks, since no shared constant exists.
		hash.put("areaId", 4);
		hash.put("sname", R.string.toyota);
		hash.put("sname_zh", "FENGTIAN");
		// This is the final asia block, so the list holds 15 maps when returned. Appending a block
		// below this add extends the list without affecting any other group.
		asiaList.add(hash);

		return asiaList;
	}

	/**
	 * Returns the largest group, with every entry holding areaId 2. Its order is insertion order
	 * and is not sorted by package id. Several blocks near the end sit out of sequence with those
	 * before them, so any ordering a caller needs has to be applied by that caller.
	 */
	public static List<HashMap<String, Object>> china() {
		List<HashMap<String, Object>> chinaList = new ArrayList<HashMap<String, Object>>();
		// Unlike most later entries, this first one uses the _cn suffix for name_zh. In this list
		// the suffix switches between _cn and _zh from block to block, so both spellings must be
		// kept as written.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ALTO");
		hash.put("name", "alto");
		hash.put("name_zh", "alto_cn");
		hash.put("icon", "icon_alto");
		hash.put("areaId", 2);
		hash.put("sname", R.string.alto);
		hash.put("sname_zh", "JIANGNANAOTUO");
		chinaList.add(hash);
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "FUKANG");
		// Here name and name_zh share a stem that differs from the package id, and several later
		// blocks do the same. Neither value can be derived from the other, so both must be changed
		// together when an entry is renamed.
		hash.put("name", "df_citroen");
		hash.put("name_zh", "df_citroen_cn");
		hash.put("icon", "icon_fukang");
		hash.put("areaId", 2);
		hash.put("sname", R.string.df_citroen);
		hash.put("sname_zh", "DONGFENGXUETIELONG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DONGFENGFS");
		hash.put("name", "dffs");
		hash.put("name_zh", "dffs_zh");
		// The icon string here does not follow the icon_ plus lower-case id pattern. It has to be
		// matched by its exact text, and the icon_ plus lower-cased id of this package is what a
		// later entry in this list uses as its icon instead.
		hash.put("icon", "icon_qnlhzy");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dffs);
		hash.put("sname_zh", "DONGFENGFENGSHEN");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		// This EOBD2 entry comes fourth here rather than first. Its icon is icon_eobd, while the
		// EOBD2 entries in asia, euro and america use icon_eobd2, so the four copies are not
		// interchangeable even though their other text values match.
		hash.put("softPackageId", "EOBD2");
		hash.put("name", "eobd2");
		hash.put("name_zh", "eobd2_cn");
		hash.put("icon", "icon_eobd");
		// The same package id carries areaId 2 here, 4 in asia, 1 in euro and 3 in america. The
		// pair of softPackageId and areaId is therefore what tells one EOBD2 map from another.
		hash.put("areaId", 2);
		hash.put("sname", R.string.a);
		hash.put("sname_zh", "A");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HMAZDA");
		hash.put("name", "hmazda");
		hash.put("name_zh", "hmazda_zh");
		// This icon string is shared with the next entry. Two different package ids pointing at
		// one icon is allowed, since nothing here requires icon values to be unique.
		hash.put("icon", "icon_haima");
		hash.put("areaId", 2);
		hash.put("sname", R.string.hmazda);
		hash.put("sname_zh", "HAINANMAZIDA");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ZHENGZHOUHMAZDA");
		// The name and name_zh stems differ from the package id, and sname points at the resource
		// field named after the name rather than the id.
		hash.put("name", "haimacustomized");
		hash.put("name_zh", "haimacustomized_cn");
		hash.put("icon", "icon_haima");
		hash.put("areaId", 2);
		hash.put("sname", R.string.haimacustomized);
		hash.put("sname_zh", "HAIMA");
		chinaList.add(hash);		
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "AOKESI");
		hash.put("name", "aokesi");
		hash.put("name_zh", "aokesi_cn");
		hash.put("icon", "icon_aokesi");
		hash.put("areaId", 2);
		hash.put("sname", R.string.aokesi);
		hash.put("sname_zh", "AOKESI");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "BAOLONG");
		hash.put("name", "baolong");
		hash.put("name_zh", "baolong_cn");
		hash.put("icon", "icon_baolong");
		hash.put("areaId", 2);
		hash.put("sname", R.string.baolong);
		hash.put("sname_zh", "BAOLONG");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "BEILV");
		hash.put("name", "beilv");
		hash.put("name_zh", "beilv_cn");
		hash.put("icon", "icon_beilv");
		hash.put("areaId", 2);
		hash.put("sname", R.string.beilv);
		hash.put("sname_zh", "BEILVYUHU");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "BJJEEP");
		hash.put("name", "bjjeep");
		hash.put("name_zh", "bjjeep_cn");
		hash.put("icon", "icon_bjjeep");
		hash.put("areaId", 2);
		hash.put("sname", R.string.bjjeep);
		hash.put("sname_zh", "BEIJINGJIPU");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "BJXD");
		hash.put("name", "bjxd");
		hash.put("name_zh", "bjxd_cn");
		hash.put("icon", "icon_bjxd");
		hash.put("areaId", 2);
		hash.put("sname", R.string.bjxd);
		hash.put("sname_zh", "BEIJINGXIANDAI");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "BQZZ");
		// name, name_zh and the R.string field start with an upper-case letter. R field names and
		// Java string comparison are both case sensitive, so the exact capitalisation has to be
		// kept.
		hash.put("name", "Bqzz");
		hash.put("name_zh", "Bqzz_cn");
		hash.put("icon", "icon_bqzz");
		hash.put("areaId", 2);
		hash.put("sname", R.string.Bqzz);
		hash.put("sname_zh", "BEIQIZHIZAO");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		// The package id is a short code, while the name and its R.string field use a longer
		// underscore form. Both must be changed together if either changes.
		hash.put("softPackageId", "CALM");
		hash.put("name", "ca_suzuki");
		hash.put("name_zh", "ca_suzuki_cn");
		hash.put("icon", "icon_calm");
		hash.put("areaId", 2);
		hash.put("sname", R.string.ca_suzuki);
		hash.put("sname_zh", "CHANGANLINGMU");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHANGAN");
		hash.put("name", "changan");
		hash.put("name_zh", "changan_cn");
		hash.put("icon", "icon_changan");
		hash.put("areaId", 2);
		hash.put("sname", R.string.changan);
		hash.put("sname_zh", "CHANGANQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHANGANFORD");
		hash.put("name", "chinaford");
		hash.put("name_zh", "chinaford_cn");
		hash.put("icon", "icon_changanford");
		hash.put("areaId", 2);
		hash.put("sname", R.string.chinaford);
		hash.put("sname_zh", "ZHONGGUOFUTE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHANGCHENG");
		hash.put("name", "changcheng");
		hash.put("name_zh", "changcheng_cn");
		hash.put("icon", "icon_changcheng");
		hash.put("areaId", 2);
		hash.put("sname", R.string.changcheng);
		hash.put("sname_zh", "CHANGCHENGQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHANGHE");
		hash.put("name", "changhe");
		hash.put("name_zh", "changhe_cn");
		hash.put("icon", "icon_changhe");
		hash.put("areaId", 2);
		hash.put("sname", R.string.changhe);
		hash.put("sname_zh", "CHANGHEQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHZY");
		hash.put("name", "chzy");
		hash.put("name_zh", "chzy_cn");
		// This icon string repeats the one in the previous block. It is also one of the few
		// entries whose sname_zh is identical to its package id.
		hash.put("icon", "icon_changhe");
		hash.put("areaId", 2);
		hash.put("sname", R.string.chzy);
		hash.put("sname_zh", "CHZY");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHSUZUKI");
		hash.put("name", "chsuzuki");
		hash.put("name_zh", "chsuzuki_cn");
		hash.put("icon", "icon_chsuzuki");
		hash.put("areaId", 2);
		hash.put("sname", R.string.chsuzuki);
		hash.put("sname_zh", "CHANGHELINGMU");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CQISUZU");
		hash.put("name", "cqisuzu");
		hash.put("name_zh", "cqisuzu_cn");
		hash.put("icon", "icon_cqisuzu");
		hash.put("areaId", 2);
		hash.put("sname", R.string.cqisuzu);
		hash.put("sname_zh", "QINGLING");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DADI");
		hash.put("name", "dadi");
		hash.put("name_zh", "dadi_cn");
		// The icon string keeps a spelling that differs from the package id. As with every icon
		// value, it is matched by its literal text, not derived from the id.
		hash.put("icon", "icon_cadi");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dadi);
		hash.put("sname_zh", "DADIQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		// The package id keeps its _TY suffix, and so do name, name_zh and icon in lower case.
		// Other suffixed ids further down drop it from name, so the suffix handling cannot be
		// generalised.
		hash.put("softPackageId", "DFCNG_TY");
		hash.put("name", "dfcng_ty");
		hash.put("name_zh", "dfcng_ty_cn");
		hash.put("icon", "icon_dfcng_ty");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dfcng_ty);
		hash.put("sname_zh", "DONGFENGCNG");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DFHONDA");
		hash.put("name", "dfhonda");
		hash.put("name_zh", "dfhonda_cn");
		hash.put("icon", "icon_dfhonda");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dfhonda);
		hash.put("sname_zh", "DONGFENGBENTIAN");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DFNISSAN");
		hash.put("name", "dfnissan");
		hash.put("name_zh", "dfnissan_cn");
		hash.put("icon", "icon_dfnissan");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dfnissan);
		hash.put("sname_zh", "DONGFENGRICHAN");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DFPEUGEOT");
		hash.put("name", "dfpeugeot");
		hash.put("name_zh", "dfpeugeot_cn");
		hash.put("icon", "icon_dfpeugeot");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dfpeugeot);
		hash.put("sname_zh", "DONGFENGBIAOZHI");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DFXK");
		hash.put("name", "dfxk");
		hash.put("name_zh", "dfxk_cn");
		hash.put("icon", "icon_dfxk");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dfxk);
		hash.put("sname_zh", "DONGFENGXIAOKANG");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DONGNAN");
		hash.put("name", "dongnan");
		hash.put("name_zh", "dongnan_cn");
		hash.put("icon", "icon_dongnan");
		hash.put("areaId", 2);
		hash.put("sname", R.string.dongnan);
		hash.put("sname_zh", "DONGNANQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "FLYER");
		// The package id and the name have unrelated stems. Searching this list by name will not
		// find the entry under its package id, and the reverse is also true.
		hash.put("name", "byd");
		hash.put("name_zh", "byd_cn");
		hash.put("icon", "icon_flyer");
		hash.put("areaId", 2);
		hash.put("sname", R.string.byd);
		hash.put("sname_zh", "BIYADIQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "FUQI");
		hash.put("name", "fuqi");
		hash.put("name_zh", "fuqi_cn");
		hash.put("icon", "icon_fuqi");
		hash.put("areaId", 2);
		hash.put("sname", R.string.fuqi);
		hash.put("sname_zh", "FUQIQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "FUTIAN");
		hash.put("name", "futian");
		hash.put("name_zh", "futian_cn");
		hash.put("icon", "icon_futian");
		hash.put("areaId", 2);
		hash.put("sname", R.string.futian);
		hash.put("sname_zh", "BEIQIFUTIAN");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "FZMAZDA");
		// The name keeps an underscore form whose spelling differs from the package id. The sname
		// resource field is named after the name.
		hash.put("name", "fz_mazid");
		hash.put("name_zh", "fz_mazid_cn");
		hash.put("icon", "icon_fzmazda");
		hash.put("areaId", 2);
		hash.put("sname", R.string.fz_mazid);
		hash.put("sname_zh", "FUZHOUMAZIDA");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "FZQICHE");
		hash.put("name", "fuzhou");
		hash.put("name_zh", "fuzhou_cn");
		hash.put("icon", "icon_fzqiche");
		hash.put("areaId", 2);
		hash.put("sname", R.string.fuzhou);
		hash.put("sname_zh", "FUZHOUQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "GZHONDA");
		hash.put("name", "gz_honda");
		hash.put("name_zh", "gz_honda_cn");
		hash.put("icon", "icon_gzhonda");
		hash.put("areaId", 2);
		hash.put("sname", R.string.gz_honda);
		hash.put("sname_zh", "GUANGZHOUBENTIAN");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HAFEI");
		hash.put("name", "hafei");
		hash.put("name_zh", "hafei_cn");
		hash.put("icon", "icon_hafei");
		hash.put("areaId", 2);
		hash.put("sname", R.string.hafei);
		hash.put("sname_zh", "HAFEIQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		// Here the package id's _TY suffix stays in the icon string but is dropped from name and
		// name_zh. This shows the suffix rule varies from entry to entry.
		hash.put("softPackageId", "HANGTIANMIT_TY");
		hash.put("name", "hangtian_mit");
		hash.put("name_zh", "hangtian_mit_cn");
		hash.put("icon", "icon_hangtianmit_ty");
		hash.put("areaId", 2);
		hash.put("sname", R.string.hangtian_mit);
		hash.put("sname_zh", "HANGTIANSANLING");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HANJIANG");
		hash.put("name", "hanjiang");
		hash.put("name_zh", "hanjiang_cn");
		hash.put("icon", "icon_hanjiang");
		hash.put("areaId", 2);
		hash.put("sname", R.string.hanjiang);
		hash.put("sname_zh", "HANGJIANGQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HBQC");
		hash.put("name", "hbqc");
		hash.put("name_zh", "hbqc_cn");
		hash.put("icon", "icon_hbqc");
		hash.put("areaId", 2);
		hash.put("sname", R.string.hbqc);
		hash.put("sname_zh", "HUABEIQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HCBMW");
		hash.put("name", "hc_bmw");
		hash.put("name_zh", "hc_bmw_cn");
		hash.put("icon", "icon_hcbmw");
		hash.put("areaId", 2);
		hash.put("sname", R.string.hc_bmw);
		hash.put("sname_zh", "HUACHENBAOMA");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HEIBAO");
		hash.put("name", "heibao");
		hash.put("name_zh", "heibao_cn");
		hash.put("icon", "icon_heibao");
		hash.put("areaId", 2);
		hash.put("sname", R.string.heibao);
		hash.put("sname_zh", "SHANDONGHEIBAO");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HTJT");
		hash.put("name", "htjt");
		hash.put("name_zh", "htjt_cn");
		hash.put("icon", "icon_htjt");
		hash.put("areaId", 2);
		hash.put("sname", R.string.htjt);
		hash.put("sname_zh", "HUATAIQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HUACHEN");
		// As in the other capitalised block above, the name and the R.string field begin with an
		// upper-case letter and must keep that exact case.
		hash.put("name", "Brilliance");
		hash.put("name_zh", "Brilliance_cn");
		hash.put("icon", "icon_huachen");
		hash.put("areaId", 2);
		hash.put("sname", R.string.Brilliance);
		hash.put("sname_zh", "HUACHENQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HUAPU");
		hash.put("name", "huapu");
		hash.put("name_zh", "huapu_cn");
		hash.put("icon", "icon_huapu");
		hash.put("areaId", 2);
		hash.put("sname", R.string.huapu);
		hash.put("sname_zh", "SHANGHAIHUAPU");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HUAYANG");
		hash.put("name", "huayang");
		hash.put("name_zh", "huayang_cn");
		hash.put("icon", "icon_huayang");
		hash.put("areaId", 2);
		hash.put("sname", R.string.huayang);
		hash.put("sname_zh", "HUAYANGQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "JIAO");
		// The package id and the name have different stems. The icon follows the package id while
		// sname follows the name.
		hash.put("name", "gonow");
		hash.put("name_zh", "gonow_cn");
		hash.put("icon", "icon_jiao");
		hash.put("areaId", 2);
		hash.put("sname", R.string.gonow);
		hash.put("sname_zh", "JIAOQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "JINANYUNBAO");
		// The package id and the name differ in spelling by one letter. Both are kept exactly as
		// written, because each is matched as an exact string.
		hash.put("name", "jinganyunbao");
		hash.put("name_zh", "jinganyunbao_cn");
		hash.put("icon", "icon_jinanyunbao");
		hash.put("areaId", 2);
		hash.put("sname", R.string.jinganyunbao);
		hash.put("sname_zh", "GUANGZHOUJINGANYUNBAO");
		chinaList.add(hash);

		
		hash = new HashMap<String, Object>();
		// This package id is in mixed case, unlike nearly all others. A String.equals check
		// against an upper-case form of it would not match.
		hash.put("softPackageId", "Jinlong");
		hash.put("name", "king_long");
		hash.put("name_zh", "king_long_zh");
		hash.put("icon", "icon_jinlong");
		hash.put("areaId", 2);
		hash.put("sname", R.string.king_long);
		hash.put("sname_zh", "XIAMENJINLONG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "LIFAN");
		hash.put("name", "lifan");
		hash.put("name_zh", "lifan_zh");
		hash.put("icon", "icon_lifan");
		hash.put("areaId", 2);
		hash.put("sname", R.string.lifan);
		hash.put("sname_zh", "LIFANQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		// The _TY suffix is dropped from name and name_zh but kept in the icon string. This entry
		// is also the first in this list whose name_zh uses _zh rather than _cn in this run.
		hash.put("softPackageId", "LIUWEI_TY");
		hash.put("name", "liuwei");
		hash.put("name_zh", "liuwei_zh");
		hash.put("icon", "icon_liuwei_ty");
		hash.put("areaId", 2);
		hash.put("sname", R.string.liuwei);
		hash.put("sname_zh", "LIUZHOUWULING");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "LUFENG");
		hash.put("name", "lufeng");
		hash.put("name_zh", "lufeng_zh");
		hash.put("icon", "icon_lufeng");
		hash.put("areaId", 2);
		hash.put("sname", R.string.lufeng);
		hash.put("sname_zh", "JIANGLINGLUFENG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "MEIYA");
		hash.put("name", "meiya");
		hash.put("name_zh", "meiya_zh");
		hash.put("icon", "icon_meiya");
		hash.put("areaId", 2);
		hash.put("sname", R.string.meiya);
		hash.put("sname_zh", "MEIYAQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SAIBAO");
		hash.put("name", "saibao");
		hash.put("name_zh", "saibao_zh");
		hash.put("icon", "icon_saibao");
		hash.put("areaId", 2);
		hash.put("sname", R.string.saibao);
		hash.put("sname_zh", "SHANGHAISAIBAO");
		chinaList.add(hash);	
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SAICMG");
		hash.put("name", "saic_mg");
		hash.put("name_zh", "saic_mg_zh");
		hash.put("icon", "icon_saicmg");
		hash.put("areaId", 2);
		hash.put("sname", R.string.saic_mg);
		hash.put("sname_zh", "MINGJUE");
		chinaList.add(hash);	
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SAICROEWE");
		hash.put("name", "roewe");
		hash.put("name_zh", "roewe_zh");
		hash.put("icon", "icon_saicroewe");
		hash.put("areaId", 2);
		hash.put("sname", R.string.roewe);
		hash.put("sname_zh", "SHANGHAILONGWEI");
		chinaList.add(hash);		
		
		hash = new HashMap<String, Object>();
		// The short package id maps to a name that has a different stem, so the two cannot be
		// derived from one another.
		hash.put("softPackageId", "SGM");
		hash.put("name", "sh_gm");
		hash.put("name_zh", "sh_gm_zh");
		hash.put("icon", "icon_sgm");
		hash.put("areaId", 2);
		hash.put("sname", R.string.sh_gm);
		hash.put("sname_zh", "ZHONGGUOTONGYONG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SHUANGHUAN");
		hash.put("name", "shuanghuan");
		hash.put("name_zh", "shuanghuan_zh");
		hash.put("icon", "icon_shuanghuan");
		hash.put("areaId", 2);
		hash.put("sname", R.string.shuanghuan);
		hash.put("sname_zh", "SHUANGHUANQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SHVW");
		hash.put("name", "sh_vw");
		hash.put("name_zh", "sh_vw_zh");
		hash.put("icon", "icon_shvw");
		hash.put("areaId", 2);
		hash.put("sname", R.string.sh_vw);
		hash.put("sname_zh", "SHANGHAIDAZHONG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "TIANMA");
		hash.put("name", "tianma");
		hash.put("name_zh", "tianma_zh");
		hash.put("icon", "icon_tianma");
		hash.put("areaId", 2);
		hash.put("sname", R.string.tianma);
		hash.put("sname_zh", "TIANMAQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "TIANYE");
		hash.put("name", "tianye");
		hash.put("name_zh", "tianye_zh");
		hash.put("icon", "icon_tianye");
		hash.put("areaId", 2);
		hash.put("sname", R.string.tianye);
		hash.put("sname_zh", "TIANYEQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "TJTOYOTA");
		hash.put("name", "china_toyota");
		hash.put("name_zh", "china_toyota_cn");
		hash.put("icon", "icon_tjtoyota");
		hash.put("areaId", 2);
		hash.put("sname", R.string.china_toyota);
		hash.put("sname_zh", "ZHONGGUOFENGTIAN");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "TONGBAO");
		hash.put("name", "tongbao");
		hash.put("name_zh", "tongbao_zh");
		hash.put("icon", "icon_tongbao");
		hash.put("areaId", 2);
		hash.put("sname", R.string.tongbao);
		hash.put("sname_zh", "TONGBAOQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "WANFENG");
		hash.put("name", "wanfeng");
		hash.put("name_zh", "wanfeng_zh");
		hash.put("icon", "icon_wanfeng");
		hash.put("areaId", 2);
		hash.put("sname", R.string.wanfeng);
		hash.put("sname_zh", "WANFENGAOTE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "WANTONG");
		hash.put("name", "wantong");
		hash.put("name_zh", "wantong_zh");
		hash.put("icon", "icon_wantong");
		hash.put("areaId", 2);
		hash.put("sname", R.string.wantong);
		hash.put("sname_zh", "WUHANWANTONG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "XGHC");
		hash.put("name", "xghc");
		hash.put("name_zh", "xghc_zh");
		hash.put("icon", "icon_xghc");
		hash.put("areaId", 2);
		hash.put("sname", R.string.xghc);
		hash.put("sname_zh", "XINGUANGHUACHEN");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "XINDADI");
		hash.put("name", "xindadi");
		hash.put("name_zh", "xindadi_zh");
		hash.put("icon", "icon_xindadi");
		hash.put("areaId", 2);
		hash.put("sname", R.string.xindadi);
		hash.put("sname_zh", "CHENGDUXINTIANDI");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		// This entry and the previous one have similar package ids but differ in id, name, icon
		// and resource, so they are separate entries that must not be merged.
		hash.put("softPackageId", "XINTIANDI");
		hash.put("name", "xintiandi");
		hash.put("name_zh", "xintiandi_zh");
		hash.put("icon", "icon_xintiandi");
		hash.put("areaId", 2);
		hash.put("sname", R.string.xintiandi);
		hash.put("sname_zh", "BEIJINGXINTIANDI");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YANGCHENG");
		// The package id and the name share no stem. The icon follows the id, and sname follows
		// the name.
		hash.put("name", "gaig");
		hash.put("name_zh", "gaig_cn");
		hash.put("icon", "icon_yangcheng");
		hash.put("areaId", 2);
		hash.put("sname", R.string.gaig);
		hash.put("sname_zh", "GUANGZHOUYANGCHENGQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YANGZI");
		hash.put("name", "yangzi");
		hash.put("name_zh", "yangzi_zh");
		hash.put("icon", "icon_yangzi");
		hash.put("areaId", 2);
		hash.put("sname", R.string.yangzi);
		hash.put("sname_zh", "YANGZIJITUAN");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YIZHONG");
		hash.put("name", "yizhong");
		hash.put("name_zh", "yizhong_zh");
		hash.put("icon", "icon_yizhong");
		hash.put("areaId", 2);
		hash.put("sname", R.string.yizhong);
		hash.put("sname_zh", "QINGDAOYIZHONG");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YQEF");
		hash.put("name", "faw_ef");
		hash.put("name_zh", "faw_ef_cn");
		hash.put("icon", "icon_yqef");
		hash.put("areaId", 2);
		hash.put("sname", R.string.faw_ef);
		hash.put("sname_zh", "YIQIERFA");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		// This block breaks the order of the blocks around it. Its package id ends in TY without
		// an underscore, and name and name_zh keep that suffix.
		hash.put("softPackageId", "CHDAIHATSUTY");
		hash.put("name", "chdaihatsuty");
		hash.put("name_zh", "chdaihatsuty_cn");
		hash.put("icon", "icon_chdaihatsu");
		hash.put("areaId", 2);
		hash.put("sname", R.string.chdaihatsuty);
		hash.put("sname_zh", "YIQIDAFA");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		// The package id ends in TY while the name uses a different underscore form, so the suffix
		// is not carried into the name.
		hash.put("softPackageId", "YQHTTY");
		hash.put("name", "faw_ht");
		hash.put("name_zh", "faw_ht_cn");
		hash.put("icon", "icon_yqhtty");
		hash.put("areaId", 2);
		hash.put("sname", R.string.faw_ht);
		hash.put("sname_zh", "YIQIHONGTA");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YQMAZDA");
		hash.put("name", "faw_mazda");
		hash.put("name_zh", "faw_mazda_cn");
		hash.put("icon", "icon_yqmazda");
		hash.put("areaId", 2);
		hash.put("sname", R.string.faw_mazda);
		hash.put("sname_zh", "ZHONGGUOMAZIDA");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YQVW");
		hash.put("name", "faw_vw");
		hash.put("name_zh", "faw_vw_cn");
		hash.put("icon", "icon_yqvw");
		hash.put("areaId", 2);
		hash.put("sname", R.string.faw_vw);
		hash.put("sname_zh", "YIQIDAZHONG");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YUEDA");
		hash.put("name", "df_yueda");
		hash.put("name_zh", "df_yueda_cn");
		hash.put("icon", "icon_yueda");
		hash.put("areaId", 2);
		hash.put("sname", R.string.df_yueda);
		hash.put("sname_zh", "DONGFENGYUEDAQIYA");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YUEJIN");
		hash.put("name", "yuejin");
		hash.put("name_zh", "yuejin_zh");
		hash.put("icon", "icon_yuejin");
		hash.put("areaId", 2);
		hash.put("sname", R.string.yuejin);
		hash.put("sname_zh", "YUEJINQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ZHONGSHUN");
		// The package id and the name have unrelated stems, while the icon follows the id.
		hash.put("name", "polarsun");
		hash.put("name_zh", "polarsun_zh");
		hash.put("icon", "icon_zhongshun");
		hash.put("areaId", 2);
		hash.put("sname", R.string.polarsun);
		hash.put("sname_zh", "ZHONGSHUNQICHE");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ZHONGTAI");
		hash.put("name", "zotye");
		hash.put("name_zh", "zotye_zh");
		hash.put("icon", "icon_zhongtai");
		hash.put("areaId", 2);
		hash.put("sname", R.string.zotye);
		hash.put("sname_zh", "ZHONGTAIQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ZHONGXING");
		hash.put("name", "zhongxing");
		hash.put("name_zh", "zhongxing_zh");
		hash.put("icon", "icon_zhongxing");
		hash.put("areaId", 2);
		hash.put("sname", R.string.zhongxing);
		hash.put("sname_zh", "ZHONGXINQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ZZNISSAN");
		hash.put("name", "zz_nissan");
		hash.put("name_zh", "zz_nissan_zh");
		hash.put("icon", "icon_zznissan");
		hash.put("areaId", 2);
		hash.put("sname", R.string.zz_nissan);
		hash.put("sname_zh", "ZHENZHOURICHAN");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "JIANGHUAI");
		// Once more the name differs from the package id. sname uses the resource field named
		// after the name.
		hash.put("name", "refine");
		hash.put("name_zh", "refine_zh");
		hash.put("icon", "icon_jianghuai");
		hash.put("areaId", 2);
		hash.put("sname", R.string.refine);
		hash.put("sname_zh", "JIANGHUAIRUIFENG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "JINCHENG");
		hash.put("name", "jincheng");
		hash.put("name_zh", "jincheng_zh");
		hash.put("icon", "icon_jincheng");
		hash.put("areaId", 2);
		hash.put("sname", R.string.jincheng);
		hash.put("sname_zh", "QINGHUANGDAOJINCHENG");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		// Like the earlier mixed-case id, this one is not upper case, so case-sensitive
		// comparisons must use this exact spelling.
		hash.put("softPackageId", "Xinkai");
		hash.put("name", "xinkai");
		hash.put("name_zh", "xinkai_zh");
		hash.put("icon", "icon_xinkai");
		hash.put("areaId", 2);
		hash.put("sname", R.string.xinkai);
		hash.put("sname_zh", "XINKAIQICHE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YOUNGLOTUS");
		hash.put("name", "qnlh");
		hash.put("name_zh", "qnlh_cn");
		// The icon string is longer than the lower-cased package id and does not follow the usual
		// icon_ plus id pattern.
		hash.put("icon", "icon_qingnianlianhua");
		hash.put("areaId", 2);
		hash.put("sname", R.string.qnlh);
		hash.put("sname_zh", "QINGNIANLIANHUA");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "NJFIAT");
		hash.put("name", "nanjing_fiat");
		hash.put("name_zh", "nanjing_fiat_zh");
		// This icon string is the same one used by an entry in euro. Icons are shared across
		// groups as well as within them.
		hash.put("icon", "icon_fiat");
		hash.put("areaId", 2);
		hash.put("sname", R.string.nanjing_fiat);
		hash.put("sname_zh", "NANJINGFEIYATE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHANGFENG");
		hash.put("name", "changfeng");
		hash.put("name_zh", "changfeng_cn");
		hash.put("icon", "icon_changfeng");
		hash.put("areaId", 2);
		hash.put("sname", R.string.changfeng);
		hash.put("sname_zh", "CHANGFENGLIEBAO");
		chinaList.add(hash);	
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "HAOQING");
		// The package id, name and icon use three different stems here, so each has to be edited
		// on its own.
		hash.put("name", "geely");
		hash.put("name_zh", "geely_cn");
		hash.put("icon", "icon_geely");
		hash.put("areaId", 2);
		hash.put("sname", R.string.geely);
		hash.put("sname_zh", "JILIQICHE");
		chinaList.add(hash);	
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "XIALI");
		hash.put("name", "xiali");
		hash.put("name_zh", "xiali_cn");
		hash.put("icon", "icon_xiali");
		hash.put("areaId", 2);
		hash.put("sname", R.string.xiali);
		hash.put("sname_zh", "TIANJINYIQI");
		chinaList.add(hash);	
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "JIQING");
		hash.put("name", "jiqing");
		hash.put("name_zh", "jiqing_cn");
		// This icon string repeats the one in the previous block, so two adjacent entries point at
		// the same icon.
		hash.put("icon", "icon_xiali");
		hash.put("areaId", 2);
		hash.put("sname", R.string.jiqing);
		hash.put("sname_zh", "YIQIJIQING");
		chinaList.add(hash);	
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "QIRUI_TY");
		hash.put("name", "chery");
		hash.put("name_zh", "chery_cn");
		hash.put("icon", "icon_qirui");
		hash.put("areaId", 2);
		hash.put("sname", R.string.chery);
		hash.put("sname_zh", "QIRUIJIAOCHE");
		chinaList.add(hash);	
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "DFFX");
		hash.put("name", "fengxing");
		hash.put("name_zh", "fengxing_cn");
		// This icon string is the icon_ plus lower-cased form of a different package id that
		// appears earlier in this list, not of this entry's own id.
		hash.put("icon", "icon_dongfengfs");
		hash.put("areaId", 2);
		hash.put("sname", R.string.fengxing);
		hash.put("sname_zh", "DONGFENGFENGXING");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "NJXYTTY");
		// The package id ends in TTY while the name takes an underscore form with a different
		// stem, so the suffix is not carried over.
		hash.put("name", "nac_soyat");
		hash.put("name_zh", "nac_soyat_cn");
		hash.put("icon", "icon_njxyt");
		hash.put("areaId", 2);
		hash.put("sname", R.string.nac_soyat);
		hash.put("sname_zh", "NANQIXINYATU");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "NJYWKTY");
		hash.put("name", "ineco_nanjing");
		hash.put("name_zh", "ineco_nanjing_cn");
		hash.put("icon", "icon_njywk");
		hash.put("areaId", 2);
		hash.put("sname", R.string.ineco_nanjing);
		hash.put("sname_zh", "NANJINGYIWEIKE");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SHUGUANG");
		hash.put("name", "shuguang");
		hash.put("name_zh", "shuguang_cn");
		hash.put("icon", "icon_shuguangzy");
		hash.put("areaId", 2);
		hash.put("sname", R.string.shuguang);
		hash.put("sname_zh", "DONGDANSHUGUANG");
		chinaList.add(hash);

		hash = new HashMap<String, Object>();
		// The _TY suffix is dropped from name, name_zh and icon. Only the package id keeps it.
		hash.put("softPackageId", "SPARK_TY");
		hash.put("name", "spark");
		hash.put("name_zh", "spark_cn");
		hash.put("icon", "icon_spark");
		hash.put("areaId", 2);
		hash.put("sname", R.string.spark);
		hash.put("sname_zh", "XUEFOLAI");
		chinaList.add(hash);
		
		hash = new HashMap<String, Object>();
		// The package id ends in TY and the name keeps it, but the icon string drops it. This is
		// another case where the three fields do not follow one rule.
		hash.put("softPackageId", "JACTY");
		hash.put("name", "jacty");
		hash.put("name_zh", "jacty_cn");
		hash.put("icon", "icon_jac");
		hash.put("areaId", 2);
		hash.put("sname", R.string.jacty);
		hash.put("sname_zh", "JIANGHUAIJIAOCHE");
		chinaList.add(hash); 
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "YQJC");
		hash.put("name", "yqjc");
		hash.put("name_zh", "yqjc_cn");
		hash.put("icon", "icon_yqjc");
		hash.put("areaId", 2);
		hash.put("sname", R.string.yqjc);
		hash.put("sname_zh", "YIQIJIAOCHE");
		chinaList.add(hash); 
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ISUZU");
		hash.put("name", "isuzu");
		hash.put("name_zh", "isuzu_cn");
		hash.put("icon", "icon_isuzu");
		hash.put("areaId", 2);
		hash.put("sname", R.string.isuzu);
		hash.put("sname_zh", "JIANGLINGQICHE");
		chinaList.add(hash); 
		
		hash = new HashMap<String, Object>();
		// The sname_zh value equals the package id, as in the earlier block that shares its icon
		// with the entry before it.
		hash.put("softPackageId", "FUDIZY");
		hash.put("name", "fudizy");
		hash.put("name_zh", "fudizy_cn");
		hash.put("icon", "icon_fudizy");
		hash.put("areaId", 2);
		hash.put("sname", R.string.fudizy);
		hash.put("sname_zh", "FUDIZY");
		chinaList.add(hash); 
		
		// The returned list holds every block above in the order they were added, with each map
		// created separately.
		return chinaList;
	}

	/**
	 * Returns 21 entries, all with areaId 1. It starts with EOBD2 and DEMO, followed by the
	 * remaining entries, and uses the same reuse-one-local, new-map-per-block pattern as the other
	 * builders.
	 */
	public static List<HashMap<String, Object>> euro() {
		List<HashMap<String, Object>> euroList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("softPackageId", "EOBD2");
		hash.put("name", "eobd2");
		hash.put("name_zh", "eobd2_cn");
		// Like the asia and america copies, this EOBD2 entry uses icon_eobd2, not the icon_eobd
		// string used by the china copy.
		hash.put("icon", "icon_eobd2");
		hash.put("areaId", 1);
		hash.put("sname", R.string.a);
		hash.put("sname_zh", "A");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		// The DEMO entry shares both the R.string.a id and the sname_zh value with the EOBD2 entry
		// above. Those two keys cannot tell the two maps apart, so softPackageId, name or icon
		// must be used to do that.
		hash.put("softPackageId", "DEMO");
		hash.put("name", "demo");
		hash.put("name_zh", "demo_zh");
		// The icon_demo string is reused by the first entry of the reset list, so one icon serves
		// entries in two groups.
		hash.put("icon", "icon_demo");
		hash.put("areaId", 1);
		hash.put("sname", R.string.a);
		hash.put("sname_zh", "A");
		euroList.add(hash);
		
		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "AUDI");
		hash.put("name", "audi");
		hash.put("name_zh", "audi_zh");
		hash.put("icon", "icon_audi");
		hash.put("areaId", 1);
		hash.put("sname", R.string.audi);
		hash.put("sname_zh", "AODI");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "BENZ");
		hash.put("name", "benz");
		hash.put("name_zh", "benz_zh");
		hash.put("icon", "icon_benz");
		hash.put("areaId", 1);
		hash.put("sname", R.string.benz);
		hash.put("sname_zh", "BENCHI");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "BMW");
		hash.put("name", "bmw");
		hash.put("name_zh", "bmw_zh");
		hash.put("icon", "icon_bmw");
		hash.put("areaId", 1);
		hash.put("sname", R.string.bmw);
		hash.put("sname_zh", "BAOMACHEXI");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CITROEN");
		hash.put("name", "citroen");
		hash.put("name_zh", "citroen_zh");
		hash.put("icon", "icon_citroen");
		hash.put("areaId", 1);
		hash.put("sname", R.string.citroen);
		hash.put("sname_zh", "XUETIANLONG");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "FIAT");
		hash.put("name", "fiat");
		hash.put("name_zh", "fiat_zh");
		// This icon string also appears in china. The matching entry there has a different package
		// id, and both point at the same icon.
		hash.put("icon", "icon_fiat");
		hash.put("areaId", 1);
		hash.put("sname", R.string.fiat);
		hash.put("sname_zh", "FEIYATECHEXI");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "JAGUAR");
		hash.put("name", "jaguar");
		hash.put("name_zh", "jaguar_zh");
		hash.put("icon", "icon_jaguar");
		hash.put("areaId", 1);
		hash.put("sname", R.string.jaguar);
		hash.put("sname_zh", "JIEBAO");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "LANDROVER");
		// The package id is one word, while name, name_zh and the R.string field insert an
		// underscore. The icon follows the one-word id instead.
		hash.put("name", "land_rover");
		hash.put("name_zh", "land_rover_zh");
		hash.put("icon", "icon_landrover");
		hash.put("areaId", 1);
		hash.put("sname", R.string.land_rover);
		hash.put("sname_zh", "LUHU");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "OPEL");
		hash.put("name", "opel");
		hash.put("name_zh", "opel_zh");
		hash.put("icon", "icon_opel");
		hash.put("areaId", 1);
		hash.put("sname", R.string.opel);
		hash.put("sname_zh", "OUBAOCHEXI");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "PEUGEOT");
		hash.put("name", "peugeot");
		hash.put("name_zh", "peugeot_zh");
		hash.put("icon", "icon_peugeot");
		hash.put("areaId", 1);
		hash.put("sname", R.string.peugeot);
		hash.put("sname_zh", "BIAOZHI");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "PORSCHE");
		hash.put("name", "porsche");
		hash.put("name_zh", "porsche_zh");
		hash.put("icon", "icon_porsche");
		hash.put("areaId", 1);
		hash.put("sname", R.string.porsche);
		hash.put("sname_zh", "BAOSHIJIE");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "RENAULT");
		hash.put("name", "renault");
		hash.put("name_zh", "renault_zh");
		hash.put("icon", "icon_renault");
		hash.put("areaId", 1);
		hash.put("sname", R.string.renault);
		hash.put("sname_zh", "LEINUO");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "ROVER");
		hash.put("name", "rover");
		hash.put("name_zh", "rover_zh");
		hash.put("icon", "icon_rover");
		hash.put("areaId", 1);
		hash.put("sname", R.string.rover);
		hash.put("sname_zh", "LUOFU");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SAAB");
		hash.put("name", "saab");
		hash.put("name_zh", "saab_zh");
		hash.put("icon", "icon_saab");
		hash.put("areaId", 1);
		hash.put("sname", R.string.saab);
		hash.put("sname_zh", "SABO");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SEAT");
		hash.put("name", "seat");
		hash.put("name_zh", "seat_zh");
		hash.put("icon", "icon_seat");
		hash.put("areaId", 1);
		hash.put("sname", R.string.seat);
		hash.put("sname_zh", "XITE");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SKODA");
		hash.put("name", "skoda");
		hash.put("name_zh", "skoda_zh");
		hash.put("icon", "icon_skoda");
		hash.put("areaId", 1);
		hash.put("sname", R.string.skoda);
		hash.put("sname_zh", "SIKEDA");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SMART");
		hash.put("name", "smart");
		hash.put("name_zh", "smart_zh");
		hash.put("icon", "icon_smart");
		hash.put("areaId", 1);
		hash.put("sname", R.string.smart);
		hash.put("sname_zh", "JINGLING");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "SPRINTER");
		hash.put("name", "sprinter");
		hash.put("name_zh", "sprinter_zh");
		hash.put("icon", "icon_sprinter");
		hash.put("areaId", 1);
		// sname uses a resource field named after this entry. sname_zh is a separate literal, and
		// the two are not derived from each other.
		hash.put("sname", R.string.sprinter);
		hash.put("sname_zh", "BENCHISHANWUCHE");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "VOLVO");
		hash.put("name", "volvo");
		hash.put("name_zh", "volvo_zh");
		hash.put("icon", "icon_volvo");
		hash.put("areaId", 1);
		hash.put("sname", R.string.volvo);
		hash.put("sname_zh", "WOERWOCHEXI");
		euroList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "VW");
		hash.put("name", "vw");
		hash.put("name_zh", "vw_zh");
		hash.put("icon", "icon_vw");
		hash.put("areaId", 1);
		hash.put("sname", R.string.vw);
		hash.put("sname_zh", "DAZHONG");
		// This is the last euro block. The list therefore has 21 maps when returned, in the order
		// they were added.
		euroList.add(hash);

		return euroList;
	}

	/**
	 * Returns four entries, all with areaId 3 and led by EOBD2. Here the same value of 3 also
	 * happens to be the list's index in data.
	 */
	public static List<HashMap<String, Object>> america() {
		List<HashMap<String, Object>> americaLists = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash.put("softPackageId", "EOBD2");
		hash.put("name", "eobd2");
		hash.put("name_zh", "eobd2_cn");
		hash.put("icon", "icon_eobd2");
		// This copy of EOBD2 carries areaId 3. Changing it to match another list would make two
		// EOBD2 maps indistinguishable by areaId.
		hash.put("areaId", 3);
		hash.put("sname", R.string.a);
		hash.put("sname_zh", "A");
		americaLists.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "CHRYSLER");
		hash.put("name", "chrysler");
		hash.put("name_zh", "chrysler_zh");
		hash.put("icon", "icon_chrysler");
		hash.put("areaId", 3);
		hash.put("sname", R.string.chrysler);
		hash.put("sname_zh", "KELAISILE");
		americaLists.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "USAFORD");
		// The name and its R.string field have an underscore and a prefix that the package id
		// lacks, so both must be kept in step by hand.
		hash.put("name", "usa_ford");
		hash.put("name_zh", "usa_ford_zh");
		hash.put("icon", "icon_usaford");
		hash.put("areaId", 3);
		hash.put("sname", R.string.usa_ford);
		hash.put("sname_zh", "MEIGUOFUTE");
		americaLists.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "GM");
		hash.put("name", "gm");
		hash.put("name_zh", "gm_zh");
		hash.put("icon", "icon_gm");
		hash.put("areaId", 3);
		hash.put("sname", R.string.gm);
		hash.put("sname_zh", "TONGYONG");
		americaLists.add(hash);

		// The returned list has four maps, each created separately, in insertion order.
		return americaLists;
	}

	//清发控制
	public static List<HashMap<String, Object>> reSetList() {
		// Returns three entries, all with areaId 6, which data places at index 4. Unlike the other
		// builders, each entry here repeats one text value across name, name_zh and sname_zh, and
		// the package ids share a common RESET prefix.
		List<HashMap<String, Object>> resetList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hash = new HashMap<String, Object>();
		hash = new HashMap<String, Object>();
		// The first entry added to this list is the map built from this line on. Its seven keys
		// match those of every other group, so code that reads entries can treat reset items the
		// same way.
		hash.put("softPackageId", "RESETBRAKE");
		hash.put("name", "BrakeReset");
		hash.put("name_zh", "BrakeReset");
		// The icon string is the same one the DEMO entry in euro uses, so these two entries in
		// different groups share an icon.
		hash.put("icon", "icon_demo");
		hash.put("areaId", 6);
		// The R.string field is named after the name value, with the same capitalisation, so
		// renaming the resource requires changing this reference too.
		hash.put("sname", R.string.BrakeReset);
		hash.put("sname_zh", "BrakeReset");
		resetList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "RESETOIL");
		// name and name_zh are identical here because there is no separate suffixed variant for
		// reset entries. The same holds for the next block.
		hash.put("name", "OilReset");
		hash.put("name_zh", "OilReset");
		hash.put("icon", "icon_oilreset");
		hash.put("areaId", 6);
		hash.put("sname", R.string.OilReset);
		hash.put("sname_zh", "OilReset");
		resetList.add(hash);

		hash = new HashMap<String, Object>();
		hash.put("softPackageId", "RESETSAS");
		hash.put("name", "SAS");
		hash.put("name_zh", "SAS");
		// The icon string is written exactly as shown, part lower case and part upper case. Any
		// comparison against it is case sensitive.
		hash.put("icon", "icon_SAS");
		hash.put("areaId", 6);
		hash.put("sname", R.string.SAS);
		hash.put("sname_zh", "SAS");
		resetList.add(hash);

		// The reset list returns three maps. Together with the other four builders this completes
		// the five groups that data assembles.
		return resetList;
	}
}
