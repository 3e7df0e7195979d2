package com.ralsatia.cuhhw

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.MainViewModel
import app.core.main.databinding.ActivityMainBinding
import app.model.ApiBean
import app.model.LiveBean
import app.net.volley.RequestManager

class MainActivity : AppCompatActivity() {
    private val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val viewModel: MainViewModel by lazy {
        ViewModelProvider(this).get(MainViewModel::class.java)
    }

    private fun handleDataUpdate(liveBean: LiveBean) {
        viewModel.handleLiveBean(liveBean, RequestManager.getInstance(this))
    }

    private fun handleOpenResult(apiBean: ApiBean) {
        if (apiBean.data?.open == "1") {
            val intent = Intent(this, MainActivity2::class.java)
            intent.putExtra("url", apiBean.data?.jump)
            finish()
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        MainViewModel.getLiveBeanData().observe(this) { liveBean -> handleDataUpdate(liveBean) }

        MainViewModel.setUserName(packageName)

        viewModel.apiResult.observe(this) { apiBean -> handleOpenResult(apiBean) }
    }
}
