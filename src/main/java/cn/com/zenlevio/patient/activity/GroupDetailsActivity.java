/*
 * Patient-side group details screen: fills in the hooks of GroupDetailsSupportActivity with
 * intents for editing the group name and intro, adding contacts, opening member profiles and
 * reporting the exit result. It also logs a "pv" page event once the base setup has run.
 */
package cn.com.zenlevio.patient.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.common.activity.GroupDetailsSupportActivity;
import cn.com.zenlevio.common.constant.IntentExtras;
import cn.com.zenlevio.common.store.bean.GroupMember;
import cn.com.zenlevio.common.utils.UserInfoCache;
import cn.com.zenlevio.logic.core.patient.PatientLogic;

import com.umeng.analytics.MobclickAgent;

public class GroupDetailsActivity extends GroupDetailsSupportActivity
{
    private static final String TAG = GroupDetailsActivity.class.getSimpleName();

    @Override
    protected String getPackage() {
        // Supplies the PatientLogic class name to the base activity.
        return PatientLogic.class.getName();
    }

    @Override
    protected Intent getChangeGroupNameIntent( String name ) {
        // The name and intro edits share EditInfoActivity with FROM_TYPE 4; only the title
        // resource and the current value in NAME differ.
        return new Intent( this, cn.com.zenlevio.patient.activity.EditInfoActivity.class )
            .putExtra( IntentExtras.FROM_TYPE, 4 )
            .putExtra( IntentExtras.TITLE, R.string.text_name )
            .putExtra( IntentExtras.NAME, name )
            .putExtra( IntentExtras.GROUP_ID, getGroupId() );

    }

    @Override
    protected Intent getChangeGroupIntroIntent( String intro ) {
        return new Intent( this, cn.com.zenlevio.patient.activity.EditInfoActivity.class )
            .putExtra( IntentExtras.FROM_TYPE, 4 )
            .putExtra( IntentExtras.TITLE, R.string.text_group_intro )
            .putExtra( IntentExtras.NAME, intro )
            .putExtra( IntentExtras.GROUP_ID, getGroupId() );
    }

    @Override
    protected Intent getSelectContactIntent() {
        // Opens contact selection for this group with FROM_TYPE 2 and AREA_TYPE 0.
        return new Intent( this, SelectContactActivity.class )
            .putExtra( IntentExtras.GROUP_ID, getGroupId() )
            .putExtra( IntentExtras.FROM_TYPE, 2 )
            .putExtra( IntentExtras.AREA_TYPE, 0 );
    }

    /**
     * The member's id is compared with the cached user id: the current user gets the editable
     * health archive, anyone else the read-only patient profile.
     */
    @Override
    protected Intent getPatientInfoIntent( GroupMember member ) {
        // 判断是不是我自己
        return member.getUserId().equals( UserInfoCache.getUserId() ) ?
            new Intent( this, HealthArchiveActivity.class )
                .putExtra( "FLAG_EDIT", true ) :
            new Intent( this, PatientInfoActivity.class )
                .putExtra( IntentExtras.USER_ID, member.getUserId() );
    }

    @Override
    protected Intent getDoctorInfoIntent( GroupMember member ) {
        // Doctor members open DoctorInfoActivity with FROM_TYPE 5, passing the member's name and
        // id.
        return new Intent( this, cn.com.zenlevio.patient.activity.DoctorInfoActivity.class )
            .putExtra( IntentExtras.FROM_TYPE, 5 )
            .putExtra( IntentExtras.NAME, member.getName() )
            .putExtra( IntentExtras.USER_ID, member.getUserId() );
    }

    @Override
    protected Intent getExitResultIntent() {
        // The exit result carries only AREA_TYPE 7.
        return new Intent()
            .putExtra( IntentExtras.AREA_TYPE, 7 );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        MobclickAgent.onEvent( this, "pv" );

    }
}
