/*
 * Lets the logged-in user change the nickname: the field is prefilled, and saving trims the text,
 * finishes at once if it equals the current nickname, or else shows a loading dialog and asks
 * NicknamePresenter to update it. The result comes back through the NameUpdateCallback methods,
 * which dismiss the loading dialog; on success the new name is returned to the caller under the
 * name extra with RESULT_OK.
 */
package com.lorlero.partnerhomework.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.base.BaseActivity;
import com.lorlero.partnerhomework.base.BasePresenter;
import com.lorlero.partnerhomework.mvp.view.NameUpdateCallback;
import com.lorlero.partnerhomework.presenter.NicknamePresenter;
import com.lorlero.partnerhomework.view.dialog.LoadingDialogs;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

public class AlterUserNameActivity extends BaseActivity implements NameUpdateCallback {
    @BindView(R.id.tv_navigation_title)
    TextView tvNavigationTitle;
    @BindView(R.id.tv_navigation_right)
    TextView tvNavigationRight;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_clean_name)
    ImageView ivCleanName;
    /**
     * Created with the activity and handed to BaseActivity through getPresenter.
     */
    private NicknamePresenter presenter = new NicknamePresenter();
    /**
     * Set on save just before the request, and read in onNameUpdated to return the saved value.
     */
    private String newName;
    /**
     * Stays null when no user is logged in, so any typed text counts as changed.
     */
    private String originalName;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.pn_act_alter_username;
    }

    @Override
    public void onNameUpdated() {
        LoadingDialogs.dismissAll();
        // 向上一页传值
        Intent intent = new Intent();
        intent.putExtra("name", newName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onNameUpdateFailed(String error) {
        // The screen stays open so the user can try again.
        ToastUtils.show(error);
        LoadingDialogs.dismissAll();
    }

    @Override
    protected void initView() {
        tvNavigationTitle.setText(getResources().getString(R.string.alter_name));
        tvNavigationRight.setVisibility(View.VISIBLE);
        tvNavigationRight.setText(getResources().getString(R.string.save));

        User user = UserDataMan.getUserDataMan().getUser();
        if (user != null) {
            etName.setText(user.getNickname());
            originalName = user.getNickname();
        }

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so whitespace-only input hides the clear button just as empty input
                // does.
                String text = etName.getText().toString().trim();

                // 显示清除键
                ivCleanName.setVisibility(text.length() != 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.iv_clean_name, R.id.tv_navigation_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clean_name:
                // Clearing the text fires afterTextChanged, which hides the clear button.
                etName.setText("");
                break;
            case R.id.tv_navigation_right:
                newName = etName.getText().toString().trim();
                // Example: current nickname Tom and input " Tom " trims to Tom, so the screen
                // closes without a request.
                if (newName.equals(originalName)) {
                    finish();
                    return;
                }

                User user = UserDataMan.getUserDataMan().getUser();
                // With no session it returns before showing the loading dialog, so nothing needs
                // dismissing.
                if (user == null) {
                    return;
                }
                LoadingDialogs.showLoadingDefault(this);
                // Sends the current head image URL unchanged along with the new nickname.
                presenter.updateNickname(newName, user.getHeadImgUrl());
                break;
        }
    }
}
